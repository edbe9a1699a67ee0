// Minecraft stand-in: a menu of rows of nine container slots above the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class ChestMenu extends AbstractContainerMenu {
	private final Container container;
	private final int rows;
	public ChestMenu(MenuType<?> type, int id, Inventory inventory, Container container, int rows) {
		super(type, id);
		// Minecraft's check that the container has at least rows × 9 slots is skipped here.
		this.container = container;
		this.rows = rows;
		for (int row = 0; row < rows; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
		addStandardInventorySlots(inventory, 8, 31 + rows * 18);
		container.startOpen(inventory.player);
	}
	public static ChestMenu threeRows(int id, Inventory inventory) { return new ChestMenu(MenuType.GENERIC_9x3, id, inventory, new SimpleContainer(27), 3); }
	public Container getContainer() { return container; }
	public int getRowCount() { return rows; }
	@Override public boolean stillValid(Player player) { return container.stillValid(player); }
	@Override public void removed(Player player) { super.removed(player); container.stopOpen(player); }
	@Override public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem(), copy = stack.copy();
		int end = rows * 9;
		if (index < end ? !moveItemStackTo(stack, end, slots.size(), true) : !moveItemStackTo(stack, 0, end, false)) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
		return copy;
	}
}
