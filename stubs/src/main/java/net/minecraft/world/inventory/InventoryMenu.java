// Minecraft stand-in: the player's own inventory menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class InventoryMenu extends AbstractContainerMenu {
	public InventoryMenu(Inventory inventory, Player owner) {
		// There is no crafting grid, so armour starts at menu index 0, not 5 as in Minecraft, and
		// every later index is five lower.
		super(null, 0);
		EquipmentSlot[] armour = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
		for (int i = 0; i < 4; i++) addSlot(new ArmorSlot(inventory, owner, armour[i], 39 - i, 8, 8 + i * 18));
		addStandardInventorySlots(inventory, 8, 84);
		addSlot(new Slot(inventory, Inventory.SLOT_OFFHAND, 77, 62));
	}
	@Override public boolean stillValid(Player player) { return true; }
	@Override public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;
		ItemStack stack = slot.getItem(), copy = stack.copy();
		// Armour and offhand go to storage; storage and hotbar swap with each other.
		boolean moved = index < 4 || index == 40 ? moveItemStackTo(stack, 4, 40, false) : index < 31 ? moveItemStackTo(stack, 31, 40, false) : moveItemStackTo(stack, 4, 31, false);
		if (!moved) return ItemStack.EMPTY;
		if (stack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged();
		slot.onTake(player, stack);
		return copy;
	}
}
