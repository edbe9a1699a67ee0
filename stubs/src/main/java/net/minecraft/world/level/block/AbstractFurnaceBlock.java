// Minecraft stand-in: a furnace, smoker or blast furnace.
package net.minecraft.world.level.block;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * A furnace-type block whose states carry only the lit flag, without the facing that vanilla
 * furnaces have.
 */
public class AbstractFurnaceBlock extends Block implements EntityBlock {
	public static final BooleanProperty LIT = BooleanProperty.create("lit");
	private final Supplier<BlockEntityType<?>> type;
	public AbstractFurnaceBlock(Properties properties, Supplier<BlockEntityType<?>> type) { super(properties); this.type = type; }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(LIT); }
	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return type.get().create(pos, state); }
	@Override public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
		return level.isClientSide() ? null : (l, pos, s, e) -> AbstractFurnaceBlockEntity.serverTick((ServerLevel) l, pos, s, (AbstractFurnaceBlockEntity) e);
	}
}
