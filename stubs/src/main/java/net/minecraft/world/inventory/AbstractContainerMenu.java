// Minecraft stand-in: a menu of slots a player clicks, kept in sync with the client copy.
package net.minecraft.world.inventory;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public abstract class AbstractContainerMenu {
	public final List<Slot> slots = new ArrayList<>();
	private final List<ItemStack> lastSlots = new ArrayList<>();
	private final List<DataSlot> dataSlots = new ArrayList<>();
	public final int containerId;
	private final MenuType<?> menuType;
	private ItemStack carried = ItemStack.EMPTY, lastCarried = ItemStack.EMPTY;
	private int stateId;
	private ContainerSynchronizer synchronizer;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
	public MenuType<?> getType() { if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type"); return menuType; }
	protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); lastSlots.add(ItemStack.EMPTY); return slot; }
	protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }
	protected void addInventoryHotbarSlots(Container inventory, int x, int y) { for (int i = 0; i < 9; i++) addSlot(new Slot(inventory, i, x + i * 18, y)); }
	protected void addInventoryExtendedSlots(Container inventory, int x, int y) { for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col + row * 9 + 9, x + col * 18, y + row * 18)); }
	protected void addStandardInventorySlots(Container inventory, int x, int y) { addInventoryExtendedSlots(inventory, x, y); addInventoryHotbarSlots(inventory, x, y + 58); }
	public Slot getSlot(int index) { return slots.get(index); }
	public abstract ItemStack quickMoveStack(Player player, int index);
	public abstract boolean stillValid(Player player);
	public ItemStack getCarried() { return carried; }
	public void setCarried(ItemStack stack) { carried = stack; }
	public int getStateId() { return stateId; }
	public int incrementStateId() { return stateId = stateId + 1 & 32767; }
	public void setSynchronizer(ContainerSynchronizer synchronizer) { this.synchronizer = synchronizer; sendAllDataToRemote(); }
	/**
	 * Sends each slot as a single change here, where Minecraft sends all slots, the carried stack
	 * and data in one initial message.
	 */
	public void sendAllDataToRemote() {
		for (int i = 0; i < slots.size(); i++) lastSlots.set(i, null);
		lastCarried = null;
		for (DataSlot d : dataSlots) d.checkAndClearUpdateFlag();
		broadcastChanges();
		for (int i = 0; i < dataSlots.size(); i++) if (synchronizer != null) synchronizer.sendDataChange(this, i, dataSlots.get(i).get());
	}
	public void broadcastChanges() {
		boolean bumped = false;
		for (int i = 0; i < slots.size(); i++) {
			ItemStack now = slots.get(i).getItem();
			if (lastSlots.get(i) != null && ItemStack.matches(lastSlots.get(i), now)) continue;
			lastSlots.set(i, now.copy());
			if (synchronizer == null) continue;
			// One state id step for each round of changes, as the client's copy must match it.
			if (!bumped) { incrementStateId(); bumped = true; }
			synchronizer.sendSlotChange(this, i, now.copy());
		}
		if (lastCarried == null || !ItemStack.matches(lastCarried, carried)) { lastCarried = carried.copy(); if (synchronizer != null) synchronizer.sendCarriedChange(this, carried.copy()); }
		for (int i = 0; i < dataSlots.size(); i++) if (dataSlots.get(i).checkAndClearUpdateFlag() && synchronizer != null) synchronizer.sendDataChange(this, i, dataSlots.get(i).get());
	}
	public void setItem(int slot, int stateId, ItemStack stack) { slots.get(slot).set(stack); this.stateId = stateId; }
	public void setRemoteCarried(ItemStack stack) { carried = stack; }
	public void setData(int index, int value) { dataSlots.get(index).set(value); }
	public void slotsChanged(Container container) { broadcastChanges(); }
	public void removed(Player player) {
		if (!carried.isEmpty()) { if (player.isAlive() && !player.isRemoved()) player.getInventory().placeItemBackInInventory(carried); else player.drop(carried, false); carried = ItemStack.EMPTY; }
	}
	protected void clearContainer(Player player, Container container) {
		boolean away = !player.isAlive() || player.isRemoved() || player instanceof ServerPlayer sp && sp.hasDisconnected();
		for (int i = 0; i < container.getContainerSize(); i++) {
			ItemStack stack = container.removeItemNoUpdate(i);
			if (away) player.drop(stack, false); else player.getInventory().placeItemBackInInventory(stack);
		}
	}
	public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }
	public void clicked(int slotId, int button, ContainerInput input, Player player) {
		if ((input == ContainerInput.PICKUP || input == ContainerInput.QUICK_MOVE) && (button == 0 || button == 1)) {
			if (slotId == -999) {
				if (!carried.isEmpty()) player.drop(button == 0 ? carried : carried.split(1), true);
				if (button == 0) carried = ItemStack.EMPTY;
			} else if (slotId >= 0 && input == ContainerInput.QUICK_MOVE) {
				Slot slot = slots.get(slotId);
				if (!slot.mayPickup(player)) return;
				ItemStack moved = quickMoveStack(player, slotId);
				while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotId);
			} else if (slotId >= 0) {
				// Items get no chance to handle the click themselves first, as bundles do in
				// Minecraft.
				Slot slot = slots.get(slotId);
				ItemStack inSlot = slot.getItem();
				if (inSlot.isEmpty()) {
					if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
				} else if (slot.mayPickup(player)) {
					if (carried.isEmpty()) {
						Optional<ItemStack> taken = slot.tryRemove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2, Integer.MAX_VALUE, player);
						taken.ifPresent(s -> { carried = s; slot.onTake(player, s); });
					} else if (slot.mayPlace(carried)) {
						if (ItemStack.isSameItemSameComponents(inSlot, carried)) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
						else if (carried.getCount() <= slot.getMaxStackSize(carried)) { ItemStack held = carried; carried = inSlot; slot.setByPlayer(held); }
					} else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
						slot.tryRemove(inSlot.getCount(), carried.getMaxStackSize() - carried.getCount(), player).ifPresent(s -> { carried.grow(s.getCount()); slot.onTake(player, s); });
					}
				}
				slot.setChanged();
			}
		} else if (input == ContainerInput.PICKUP_ALL && slotId >= 0) {
			Slot slot = slots.get(slotId);
			if (!carried.isEmpty() && (!slot.hasItem() || !slot.mayPickup(player))) {
				int start = button == 0 ? 0 : slots.size() - 1, step = button == 0 ? 1 : -1;
				// The first pass skips full stacks, the second takes from them too.
				for (int pass = 0; pass < 2; pass++)
					for (int i = start; i >= 0 && i < slots.size() && carried.getCount() < carried.getMaxStackSize(); i += step) {
						Slot other = slots.get(i);
						if (other.hasItem() && canItemQuickReplace(other, carried, true) && other.mayPickup(player) && canTakeItemForPickAll(carried, other)
								&& (pass != 0 || other.getItem().getCount() != other.getItem().getMaxStackSize()))
							carried.grow(other.safeTake(other.getItem().getCount(), carried.getMaxStackSize() - carried.getCount(), player).getCount());
					}
			}
		}
		// Swaps with the hotbar, throwing, cloning and dragging across slots are left out: no job here uses them.
	}
	public static boolean canItemQuickReplace(Slot slot, ItemStack stack, boolean allowOverflow) {
		return slot == null || !slot.hasItem() || ItemStack.isSameItemSameComponents(stack, slot.getItem()) && slot.getItem().getCount() + (allowOverflow ? 0 : stack.getCount()) <= stack.getMaxStackSize();
	}
	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		if (stack.isStackable())
			for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
				Slot slot = slots.get(i);
				ItemStack target = slot.getItem();
				if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
					int max = slot.getMaxStackSize(target), total = target.getCount() + stack.getCount();
					if (total <= max) { stack.setCount(0); target.setCount(total); slot.setChanged(); moved = true; }
					else if (target.getCount() < max) { stack.shrink(max - target.getCount()); target.setCount(max); slot.setChanged(); moved = true; }
				}
			}
		for (int i = reverse ? end - 1 : start; !stack.isEmpty() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
			Slot slot = slots.get(i);
			if (slot.getItem().isEmpty() && slot.mayPlace(stack)) { slot.setByPlayer(stack.split(slot.getMaxStackSize(stack))); moved = true; }
		}
		return moved;
	}
}
