// Minecraft stand-in: one line of a tooltip.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.util.*;

public record ClientTooltipComponent(String text) { public static ClientTooltipComponent create(FormattedCharSequence line) { return new ClientTooltipComponent(line.text()); } }
