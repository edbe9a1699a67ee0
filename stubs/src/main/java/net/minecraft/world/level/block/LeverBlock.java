// Stand-in for Minecraft: a lever; using it toggles it, and while on it powers its neighbours.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class LeverBlock extends Block {
	public static final BooleanProperty POWERED = BooleanProperty.create("powered");
	public LeverBlock(Properties p) { super(p.noCollision()); }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(POWERED); }
	@Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { level.setBlock(pos, state.setValue(POWERED, !state.getValue(POWERED)), 3); return InteractionResult.SUCCESS; }
	@Override protected int getSignal(BlockState state) { return state.getValue(POWERED) ? 15 : 0; }
}
