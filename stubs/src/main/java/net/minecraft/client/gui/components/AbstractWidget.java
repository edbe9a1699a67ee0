// Minecraft stand-in: a positioned widget.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.events.*;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.*;

public abstract class AbstractWidget implements Renderable, GuiEventListener {
	private final int x, y, width, height;
	private final Component message;
	public boolean active = true, visible = true;
	protected AbstractWidget(int x, int y, int width, int height, Component message) { this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; }
	public int getX() { return x; }
	public int getY() { return y; }
	public int getWidth() { return width; }
	public int getRight() { return x + width; }
	public Component getMessage() { return message; }
	/**
	 * Nothing is kept here, while Minecraft's widgets store the tooltip and show it on hover.
	 */
	public void setTooltip(Tooltip tooltip) {}
	@Override public boolean isMouseOver(double mx, double my) { return visible && mx >= x && my >= y && mx < x + width && my < y + height; }
	@Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (!active || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
		onClick(event);
		return true;
	}
	public void onClick(MouseButtonEvent event) {}
	@Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) { if (visible) graphics.drawn.add("widget " + message.getString() + (active ? "" : " (inactive)")); }
}
