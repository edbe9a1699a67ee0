// Minecraft stand-in: the player's own inventory screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

/**
 * No recipe book or player model here.
 */
public class InventoryScreen extends AbstractContainerScreen<InventoryMenu> { public InventoryScreen(Player player) { super(player.inventoryMenu, player.getInventory(), Component.translatable("container.crafting")); } }
