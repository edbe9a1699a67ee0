// Minecraft stand-in: places a tooltip beside the point it is drawn for.
package net.minecraft.client.gui.screens.inventory.tooltip;

public final class DefaultTooltipPositioner { public static final DefaultTooltipPositioner INSTANCE = new DefaultTooltipPositioner(); }
