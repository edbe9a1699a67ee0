// Minecraft stand-in: a button.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;

/**
 * Unlike vanilla, the state has no facing or face, and a press plays no sound.
 */
public class ButtonBlock extends Block {
	public static final BooleanProperty POWERED = BooleanProperty.create("powered");
	public ButtonBlock(Properties p) { super(p.noCollision()); }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(POWERED); }
	@Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (state.getValue(POWERED)) return InteractionResult.CONSUME;
		level.setBlock(pos, state.setValue(POWERED, true), 3);
		level.scheduleTick(pos, this, 20);
		return InteractionResult.SUCCESS;
	}
	@Override protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { level.setBlock(pos, state.setValue(POWERED, false), 3); }
	@Override protected int getSignal(BlockState state) { return state.getValue(POWERED) ? 15 : 0; }
}
