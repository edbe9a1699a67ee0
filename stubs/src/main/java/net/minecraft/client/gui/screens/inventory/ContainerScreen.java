// Minecraft stand-in: the screen of a chest menu, as tall as its rows.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public class ContainerScreen extends AbstractContainerScreen<ChestMenu> {
	public ContainerScreen(ChestMenu menu, Inventory inventory, Component title) { super(menu, inventory, title, 176, 114 + menu.getRowCount() * 18); }
}
