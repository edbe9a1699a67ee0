// Minecraft stand-in: a block holding a container block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

/**
 * Chests, barrels and shulker boxes all use this block, which has no facing and never pairs into a
 * double chest as vanilla chests do.
 */
public class ChestBlock extends Block implements EntityBlock {
	private final BlockEntityType.BlockEntitySupplier<? extends BlockEntity> factory;
	public ChestBlock(Properties properties, BlockEntityType.BlockEntitySupplier<? extends BlockEntity> factory) { super(properties); this.factory = factory; }
	@Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return factory.create(pos, state); }
	@Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof BaseContainerBlockEntity container) player.openMenu(container);
		return InteractionResult.SUCCESS;
	}
}
