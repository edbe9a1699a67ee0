// Minecraft stand-in: a chest's 27 slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.block.state.*;

public class ChestBlockEntity extends BaseContainerBlockEntity {
	public ChestBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.CHEST, pos, state); }
	protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state, 27); }
	private int openers;
	/**
	 * Spectators count here and no open sound plays, unlike Minecraft, which skips spectators and
	 * plays the sound.
	 */
	@Override public void startOpen(Player player) { if (level != null) level.blockEvent(worldPosition, getBlockState().getBlock(), 1, ++openers); }
	@Override public void stopOpen(Player player) { if (level != null) level.blockEvent(worldPosition, getBlockState().getBlock(), 1, openers = Math.max(0, openers - 1)); }
	@Override public boolean triggerEvent(int type, int data) { return type == 1; }
	@Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return new ChestMenu(MenuType.GENERIC_9x3, id, inventory, this, 3); }
}
