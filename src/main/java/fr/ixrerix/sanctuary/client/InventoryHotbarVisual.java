package fr.ixrerix.sanctuary.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

/** How big slots are drawn. */
public final class InventoryHotbarVisual {
    private InventoryHotbarVisual() {
    }

    /** Every slot is drawn 16 pixels wide. */
    public static int size(AbstractContainerScreen<?> screen, Slot slot) {
        // The screen and slot go unread, so no slot gets another size.
        return 16;
    }
}
