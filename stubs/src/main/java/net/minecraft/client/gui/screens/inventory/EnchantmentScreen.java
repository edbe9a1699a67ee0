// Minecraft stand-in: a vanilla screen the mod tells apart.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.world.inventory.*;

/**
 * Abstract here, so it only serves instanceof checks; Minecraft's is concrete.
 */
public abstract class EnchantmentScreen extends AbstractContainerScreen<AbstractContainerMenu> { EnchantmentScreen() { super(null, null, null); } }
