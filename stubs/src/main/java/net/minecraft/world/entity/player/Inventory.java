// Minecraft stand-in: a player's inventory.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public class Inventory implements Container {
	public static final int INVENTORY_SIZE = 36, SLOT_OFFHAND = 40;
	private static final EquipmentSlot[] EQUIPMENT = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND};
	public final Player player;
	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
	private int selected;

	public Inventory(Player player) { this.player = player; }
	public int getSelectedSlot() { return selected; }
	public void setSelectedSlot(int slot) { if (slot >= 0 && slot < 9) selected = slot; }
	public ItemStack getSelectedItem() { return items.get(selected); }
	public List<ItemStack> getNonEquipmentItems() { return items; }
	@Override public int getContainerSize() { return INVENTORY_SIZE + EQUIPMENT.length; }
	@Override public boolean isEmpty() { for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false; return true; }
	@Override public ItemStack getItem(int slot) { return slot < 0 || slot >= getContainerSize() ? ItemStack.EMPTY : slot < INVENTORY_SIZE ? items.get(slot) : player.getItemBySlot(EQUIPMENT[slot - INVENTORY_SIZE]); }
	@Override public void setItem(int slot, ItemStack stack) { if (slot < INVENTORY_SIZE) items.set(slot, stack); else player.setItemSlot(EQUIPMENT[slot - INVENTORY_SIZE], stack); }
	@Override public ItemStack removeItem(int slot, int count) { ItemStack taken = getItem(slot).split(count); if (getItem(slot).isEmpty()) setItem(slot, ItemStack.EMPTY); return taken; }
	@Override public ItemStack removeItemNoUpdate(int slot) { ItemStack stack = getItem(slot); setItem(slot, ItemStack.EMPTY); return stack; }
	/**
	 * Does nothing here, unlike Minecraft, which counts each change to the inventory.
	 */
	@Override public void setChanged() {}
	@Override public boolean stillValid(Player p) { return player.isAlive(); }
	@Override public void clearContent() { for (int i = 0; i < getContainerSize(); i++) setItem(i, ItemStack.EMPTY); }
	public int getFreeSlot() { for (int i = 0; i < INVENTORY_SIZE; i++) if (items.get(i).isEmpty()) return i; return -1; }
	public boolean add(ItemStack stack) {
		if (stack.isEmpty()) return false;
		List<Integer> order = new ArrayList<>();
		order.add(selected);
		order.add(SLOT_OFFHAND);
		for (int i = 0; i < INVENTORY_SIZE; i++) if (i != selected) order.add(i);
		for (int i : order) {
			ItemStack target = getItem(i);
			if (stack.isEmpty()) break;
			if (!target.isEmpty() && ItemStack.isSameItemSameComponents(target, stack)) { int n = Math.min(stack.getCount(), getMaxStackSize(target) - target.getCount()); if (n > 0) { target.grow(n); stack.shrink(n); } }
		}
		while (!stack.isEmpty()) { int free = getFreeSlot(); if (free < 0) return false; items.set(free, stack.split(getMaxStackSize(stack))); }
		return true;
	}
	/**
	 * The prediction is ignored here; Minecraft uses it to decide how the slot change reaches the
	 * client.
	 */
	public void placeItemBackInInventory(ItemStack stack, Prediction prediction) { placeItemBackInInventory(stack); }
	public void placeItemBackInInventory(ItemStack stack) { if (!add(stack) && !stack.isEmpty()) player.drop(stack, false); }
	public ListTag save() {
		ListTag list = new ListTag();
		for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) { CompoundTag tag = (CompoundTag) ItemStack.CODEC.encode(getItem(i)); tag.putInt("Slot", i); list.add(tag); }
		return list;
	}
	public void load(ListTag list) {
		clearContent();
		for (var tag : list) if (tag instanceof CompoundTag item) setItem(item.getIntOr("Slot", 0), ItemStack.CODEC.decode(item));
	}
}
