// Minecraft stand-in: a widget's tooltip.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.*;

/**
 * The message is dropped here; Minecraft's tooltip keeps it and shows it.
 */
public record Tooltip() { public static Tooltip create(Component message) { return new Tooltip(); } }
