/*
 * Adds a player's overflow slots to the end of a container menu that holds slots of a player
 * Inventory, and reports the index ranges of the player-inventory and overflow slots.
 * sanctuary$overflowStart stays -1 until the menu is extended; after that the overflow range runs
 * from it to the end of the slot list. Server menus other than InventoryMenu are extended when
 * their synchronizer is set.
 */
package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.inventory.SanctuaryExtendedInventoryMenu;
import fr.ixrerix.sanctuary.inventory.SanctuaryOverflowAccess;

import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class SanctuaryExtendedInventoryMenuMixin implements SanctuaryExtendedInventoryMenu {
	@Shadow @Final public List<Slot> slots;
	/**
	 * Any value of 0 or more means the slots were added, which makes
	 * sanctuary$ensureExtendedInventory do nothing on later calls.
	 */
	@Unique private int sanctuary$overflowStart = -1;

	@Shadow protected abstract Slot addSlot(Slot slot);

	@Override
	public void sanctuary$ensureExtendedInventory() {
		if (sanctuary$overflowStart >= 0) return;
		// The first slot whose container is an Inventory decides whose overflow is added. A menu
		// with no such slot keeps -1, so each later call scans it again.
		for (Slot slot : slots) {
			if (!(slot.container instanceof Inventory inventory)) continue;
			var overflow = SanctuaryOverflowAccess.of(inventory.player);
			// Taken before adding, so the range starts at the first overflow slot, after every
			// slot the menu already had.
			sanctuary$overflowStart = slots.size();
			// The screen places them; until then they are parked out of sight.
			for (int i = 0; i < overflow.getContainerSize(); i++) addSlot(new Slot(overflow, i, -10_000, -10_000));
			return;
		}
	}

	@Override
	public boolean sanctuary$hasExtendedInventory() {
		return sanctuary$overflowStart >= 0;
	}

	@Override
	public int sanctuary$playerInventoryStart() {
		// Returns 0 when no slot qualifies. Only inventory indices below 36 count, which leaves
		// armour and offhand out.
		for (int i = 0; i < slots.size(); i++) if (sanctuary$playerSlot(slots.get(i))) return i;
		return 0;
	}

	@Override
	public int sanctuary$playerInventoryEnd() {
		// The end is exclusive, one past the last player slot.
		for (int i = slots.size() - 1; i >= 0; i--) if (sanctuary$playerSlot(slots.get(i))) return i + 1;
		return 0;
	}

	@Override
	public int sanctuary$overflowStart() {
		// A menu that was never extended reports the empty range 0 to 0.
		return Math.max(0, sanctuary$overflowStart);
	}

	@Override
	public int sanctuary$overflowEnd() {
		return sanctuary$overflowStart < 0 ? 0 : slots.size();
	}

	@Unique
	private static boolean sanctuary$playerSlot(Slot slot) {
		return slot.container instanceof Inventory && slot.getContainerSlot() < Inventory.INVENTORY_SIZE;
	}

	/** A server menu gets its overflow slots as it opens, as the client's screen does; the player's own menu keeps its slots. */
	@Inject(method = "setSynchronizer", at = @At("HEAD"))
	private void sanctuary$extendOnOpen(ContainerSynchronizer synchronizer, CallbackInfo ci) {
		// InventoryMenu is skipped, so the player's own menu keeps only its vanilla slots.
		if (!((Object) this instanceof InventoryMenu)) sanctuary$ensureExtendedInventory();
	}
}
