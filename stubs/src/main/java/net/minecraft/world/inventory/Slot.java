// Minecraft stand-in: one slot of a menu over a container slot.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class Slot {
	private final int slot;
	public final Container container;
	public int index;
	public final int x, y;
	public Slot(Container container, int slot, int x, int y) { this.container = container; this.slot = slot; this.x = x; this.y = y; }
	public void onQuickCraft(ItemStack moved, ItemStack original) {}
	public void onTake(Player player, ItemStack stack) { setChanged(); }
	public boolean mayPlace(ItemStack stack) { return true; }
	public boolean mayPickup(Player player) { return true; }
	public ItemStack getItem() { return container.getItem(slot); }
	public boolean hasItem() { return !getItem().isEmpty(); }
	public void setByPlayer(ItemStack stack) { set(stack); }
	public void set(ItemStack stack) { container.setItem(slot, stack); setChanged(); }
	public void setChanged() { container.setChanged(); }
	public int getMaxStackSize() { return container.getMaxStackSize(); }
	public int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }
	public ItemStack remove(int count) { return container.removeItem(slot, count); }
	public int getContainerSlot() { return slot; }
	public boolean isActive() { return true; }
	public boolean allowModification(Player player) { return mayPickup(player) && mayPlace(getItem()); }
	public Optional<ItemStack> tryRemove(int count, int limit, Player player) {
		if (!mayPickup(player) || !allowModification(player) && limit < getItem().getCount()) return Optional.empty();
		ItemStack taken = remove(Math.min(count, limit));
		if (taken.isEmpty()) return Optional.empty();
		if (getItem().isEmpty()) setByPlayer(ItemStack.EMPTY);
		return Optional.of(taken);
	}
	public ItemStack safeTake(int count, int limit, Player player) { Optional<ItemStack> taken = tryRemove(count, limit, player); taken.ifPresent(s -> onTake(player, s)); return taken.orElse(ItemStack.EMPTY); }
	public ItemStack safeInsert(ItemStack stack, int count) {
		if (stack.isEmpty() || !mayPlace(stack)) return stack;
		ItemStack current = getItem();
		int n = Math.min(Math.min(count, stack.getCount()), getMaxStackSize(stack) - current.getCount());
		if (n <= 0) return stack;
		if (current.isEmpty()) setByPlayer(stack.split(n));
		else if (ItemStack.isSameItemSameComponents(current, stack)) { stack.shrink(n); current.grow(n); setByPlayer(current); }
		return stack;
	}
}
