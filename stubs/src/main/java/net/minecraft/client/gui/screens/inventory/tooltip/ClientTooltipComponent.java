// Stand-in for Minecraft: one line of a tooltip.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.util.FormattedCharSequence;

public record ClientTooltipComponent(String text) { public static ClientTooltipComponent create(FormattedCharSequence line) { return new ClientTooltipComponent(line.text()); } }
