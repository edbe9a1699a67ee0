// Minecraft stand-in: a vanilla screen the mod tells apart.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.*;

public abstract class NautilusInventoryScreen extends AbstractContainerScreen<AbstractContainerMenu> { NautilusInventoryScreen() { super(null, null, null); } }
