// Minecraft stand-in: a redstone torch, lit and powering its neighbours.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Never turns off when its support is powered, unlike vanilla.
 */
public class RedstoneTorchBlock extends Block {
	public static final BooleanProperty LIT = BooleanProperty.create("lit");
	public RedstoneTorchBlock(Properties p) { super(p.noCollision()); registerDefaultState(defaultBlockState().setValue(LIT, true)); }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(LIT); }
	@Override protected int getSignal(BlockState state) { return state.getValue(LIT) ? 15 : 0; }
}
