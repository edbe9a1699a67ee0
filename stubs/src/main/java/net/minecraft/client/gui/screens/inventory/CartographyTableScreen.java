// Minecraft stand-in: a vanilla screen the mod tells apart.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.*;

/**
 * Abstract here, so it only serves instanceof checks; Minecraft's is concrete.
 */
public abstract class CartographyTableScreen extends AbstractContainerScreen<AbstractContainerMenu> { CartographyTableScreen() { super(null, null, null); } }
