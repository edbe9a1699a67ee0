// Minecraft stand-in: a lever.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;

/**
 * Unlike vanilla, the state lacks face and facing, and toggling plays no sound.
 */
public class LeverBlock extends Block {
	public static final BooleanProperty POWERED = BooleanProperty.create("powered");
	public LeverBlock(Properties p) { super(p.noCollision()); }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(POWERED); }
	@Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { level.setBlock(pos, state.setValue(POWERED, !state.getValue(POWERED)), 3); return InteractionResult.SUCCESS; }
	@Override protected int getSignal(BlockState state) { return state.getValue(POWERED) ? 15 : 0; }
}
