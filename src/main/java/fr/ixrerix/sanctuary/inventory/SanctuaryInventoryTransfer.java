package fr.ixrerix.sanctuary.inventory;

import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** Shift-click moves of a stack across a list of slots. */
public final class SanctuaryInventoryTransfer {
    private SanctuaryInventoryTransfer() {
    }

    /** Moves what fits, onto matching stacks first, then into empty slots; true when anything moved. */
    public static boolean move(ItemStack source, List<Slot> targets) {
        boolean moved = false;
        for (Slot slot : targets) {
            ItemStack target = slot.getItem();
            // The first pass only tops up existing stacks. Empty slots wait for the second pass,
            // so partial stacks fill before new ones start.
            if (source.isEmpty() || target.isEmpty() || !ItemStack.isSameItemSameComponents(source, target)
                    || !slot.mayPlace(source)) continue;
            // Moving 40 onto a stack of 50 with a limit of 64 moves 14 and leaves 26 in the
            // source.
            int count = Math.min(source.getCount(), slot.getMaxStackSize(target) - target.getCount());
            if (count <= 0) continue;
            target.grow(count);
            source.shrink(count);
            slot.setChanged();
            moved = true;
        }
        for (Slot slot : targets) {
            if (source.isEmpty() || slot.hasItem() || !slot.mayPlace(source)) continue;
            // split shrinks the source by at most the slot's limit for that item, so one source
            // can fill several empty slots.
            slot.setByPlayer(source.split(slot.getMaxStackSize(source)));
            moved = true;
        }
        return moved;
    }

    /** The container a slot groups with when stacks are gathered: a player's overflow rows count as their inventory. */
    public static Container groupingContainer(Container container, Inventory inventory) {
        // Only overflow belonging to this same inventory's player is merged. Any other container,
        // including another player's overflow, groups as itself.
        return container instanceof SanctuaryOverflowContainer overflow && overflow.owner().getInventory() == inventory ? inventory : container;
    }
}
