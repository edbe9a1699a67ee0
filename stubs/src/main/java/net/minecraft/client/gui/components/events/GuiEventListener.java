// Minecraft stand-in: something that takes mouse and key input.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.*;

public interface GuiEventListener {
	default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) { return false; }
	default boolean mouseReleased(MouseButtonEvent event) { return false; }
	default boolean mouseScrolled(double x, double y, double horizontal, double vertical) { return false; }
	default boolean isMouseOver(double x, double y) { return false; }
}
