// Stand-in for Minecraft: a furnace, smoker or blast furnace; its block entity ticks on the server.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class AbstractFurnaceBlock extends Block implements EntityBlock {
	public static final BooleanProperty LIT = BooleanProperty.create("lit");
	private final java.util.function.Supplier<BlockEntityType<?>> type;
	public AbstractFurnaceBlock(Properties properties, java.util.function.Supplier<BlockEntityType<?>> type) { super(properties); this.type = type; }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LIT); }
	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return type.get().create(pos, state); }
	@Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		return level.isClientSide() ? null : (l, pos, s, e) -> AbstractFurnaceBlockEntity.serverTick((net.minecraft.server.level.ServerLevel) l, pos, s, (AbstractFurnaceBlockEntity) e);
	}
}
