// Minecraft stand-in: a screen of widgets.
package net.minecraft.client.gui.screens;

import java.nio.file.*;
import java.util.*;
import net.fabricmc.fabric.api.client.screen.v1.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.components.events.*;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.*;

public abstract class Screen implements ContainerEventHandler, Renderable {
	protected final Component title;
	private final List<GuiEventListener> children = new ArrayList<>();
	private final List<Renderable> renderables = new ArrayList<>();
	private GuiEventListener focused;
	private boolean dragging;
	public int width, height;
	protected Minecraft minecraft;
	protected Font font;

	protected Screen(Component title) { this.title = title; }
	/**
	 * Only Fabric's after-init event fires here, not before-init, and each call rebuilds every
	 * widget, where Minecraft repositions existing widgets on a repeated init.
	 */
	public final void init(Minecraft minecraft, int width, int height) { this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height; rebuildWidgets(); ScreenEvents.AFTER_INIT.invoker().afterInit(minecraft, this, width, height); }
	protected void init() {}
	public void resize(int width, int height) { this.width = width; this.height = height; rebuildWidgets(); }
	protected void rebuildWidgets() { children.clear(); renderables.clear(); focused = null; init(); }
	protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) { children.add(widget); renderables.add(widget); return widget; }
	@Override public List<? extends GuiEventListener> children() { return children; }
	@Override public GuiEventListener getFocused() { return focused; }
	@Override public boolean isDragging() { return dragging; }
	public void tick() {}
	public boolean keyPressed(KeyEvent event) { if (event.isEscape()) onClose(); return event.isEscape(); }
	public void removed() {}
	public void onClose() { minecraft.setScreen(null); }
	public void onFilesDrop(List<Path> files) {}
	@Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) { for (Renderable r : renderables) r.extractRenderState(graphics, mouseX, mouseY, partialTick); }
	@Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		// Dragging starts here for any button that a child takes, while Minecraft starts it only
		// for the left button.
		for (GuiEventListener child : children) if (child.mouseClicked(event, doubleClick)) { focused = child; dragging = true; return true; }
		return false;
	}
	@Override public boolean mouseReleased(MouseButtonEvent event) { dragging = false; return focused != null && focused.mouseReleased(event); }
	@Override public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
		for (GuiEventListener child : children) if (child.isMouseOver(x, y) && child.mouseScrolled(x, y, horizontal, vertical)) return true;
		return false;
	}
}
