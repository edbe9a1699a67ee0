// Stand-in for Minecraft: a cake with a candle; none is placed here.
package net.minecraft.world.level.block;

public class CandleCakeBlock extends Block { public CandleCakeBlock(Properties p) { super(p); } }
