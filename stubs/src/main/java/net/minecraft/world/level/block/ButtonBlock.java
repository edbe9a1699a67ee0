// Stand-in for Minecraft: a button; pressing it powers it until its scheduled tick 20 ticks later.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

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
