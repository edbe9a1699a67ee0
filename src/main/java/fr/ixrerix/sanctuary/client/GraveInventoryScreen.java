package fr.ixrerix.sanctuary.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ChestMenu;

/** The screen of a grave's contents, which keeps its own layout rather than the extended inventory panel. */
public final class GraveInventoryScreen extends AbstractContainerScreen<ChestMenu> {
    /**
     * Passes everything to the base screen unchanged.
     */
    public GraveInventoryScreen(ChestMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }
}
