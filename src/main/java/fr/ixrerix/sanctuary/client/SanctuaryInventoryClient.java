package fr.ixrerix.sanctuary.client;

import fr.ixrerix.sanctuary.inventory.SanctuaryInventoryCapacity;
import fr.ixrerix.sanctuary.inventory.SanctuaryOverflowAccess;
import fr.ixrerix.sanctuary.inventory.SanctuaryOverflowContainer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The client's view of the Sanctuary inventory: six bank rows (the hotbar, the three vanilla rows
 * and the two overflow rows), of which the unlocked ones rotate.
 */
public final class SanctuaryInventoryClient {
    private SanctuaryInventoryClient() {
    }

    public static boolean active() {
        var player = Minecraft.getInstance().player;
        // Needs progress from this connection, a player, and a player whose inventory is active.
        return ProgressionClient.active() && player != null && SanctuaryInventoryCapacity.active(player);
    }

    public static int visibleRows() {
        return ProgressionClient.progress.inventoryRows();
    }

    /** The bank row a logical row now holds: unlocked rows turn with the hotbar row, locked ones stay. */
    public static int physicalRow(int row) {
        int rows = visibleRows();
        // Example with 6 unlocked rows and hotbar row 2: logical row 5 holds bank row (5 + 2) mod
        // 6 = 1. A locked row maps to itself.
        return row < rows ? Math.floorMod(row + SanctuaryOverflowAccess.of(Minecraft.getInstance().player).hotbarRow(), rows) : row;
    }

    public static int bankIndex(int row, int total) {
        // floorMod keeps a negative row in range, so -1 of 6 gives 5. A total of 0 counts as 1,
        // which always gives 0.
        return Math.floorMod(row, Math.max(1, total));
    }

    /**
     * Expects a player to be present.
     */
    public static boolean lockedSlot(Slot slot) {
        var player = Minecraft.getInstance().player;
        int index = slot.getContainerSlot(), row;
        // Player inventory slots 0 to 8 are row 0 and 9 to 35 are rows 1 to 3; slot 20 is row 2.
        // Overflow slots 0 to 8 are row 4 and 9 to 17 are row 5. Any other container is never
        // locked.
        if (slot.container == player.getInventory() && index < Inventory.INVENTORY_SIZE) row = index < 9 ? 0 : 1 + (index - 9) / 9;
        else if (slot.container instanceof SanctuaryOverflowContainer overflow && overflow.owner() == player) row = 4 + index / 9;
        else return false;
        // Locked once its row is at or past the number of unlocked rows.
        return row >= visibleRows();
    }

    public static Component header() {
        return Component.translatable("screen.sanctuary.inventory.header", visibleRows());
    }
}
