// Minecraft stand-in: a container backed by a list of stacks.
package net.minecraft.world;

import java.util.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class SimpleContainer implements Container {
	private final List<ItemStack> items;
	public SimpleContainer(int size) { items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }
	@Override public int getContainerSize() { return items.size(); }
	@Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
	@Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY; }
	@Override public ItemStack removeItem(int slot, int count) { ItemStack taken = getItem(slot).split(count); if (getItem(slot).isEmpty()) items.set(slot, ItemStack.EMPTY); if (!taken.isEmpty()) setChanged(); return taken; }
	@Override public ItemStack removeItemNoUpdate(int slot) { ItemStack stack = getItem(slot); items.set(slot, ItemStack.EMPTY); return stack; }
	/**
	 * Minecraft also trims the stack to getMaxStackSize(stack); this stub stores it as given.
	 */
	@Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
	/**
	 * Empty here, whereas Minecraft notifies listeners.
	 */
	@Override public void setChanged() {}
	@Override public boolean stillValid(Player player) { return true; }
	@Override public void clearContent() { Collections.fill(items, ItemStack.EMPTY); setChanged(); }
}
