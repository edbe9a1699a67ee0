// Minecraft stand-in: a lamp, lit while a neighbour powers it.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.redstone.*;

public class RedstoneLampBlock extends Block {
	public static final BooleanProperty LIT = BooleanProperty.create("lit");
	public RedstoneLampBlock(Properties p) { super(p); }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(LIT); }
	/**
	 * Goes dark as soon as power is lost, whereas vanilla waits four ticks.
	 */
	@Override protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, Orientation o, boolean moved) { level.setBlock(pos, state.setValue(LIT, level.hasNeighborSignal(pos)), 2); }
}
