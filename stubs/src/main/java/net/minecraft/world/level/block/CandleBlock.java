// Minecraft stand-in: a candle.
package net.minecraft.world.level.block;

/**
 * Has no candle count, lit or waterlogged state, unlike Minecraft's candle.
 */
public class CandleBlock extends Block { public CandleBlock(Properties p) { super(p); } }
