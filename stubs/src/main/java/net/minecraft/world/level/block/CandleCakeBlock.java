// Minecraft stand-in: a cake with a candle.
package net.minecraft.world.level.block;

/**
 * Has no lit state, unlike Minecraft's candle cake.
 */
public class CandleCakeBlock extends Block { public CandleCakeBlock(Properties p) { super(p); } }
