// Minecraft stand-in: the screen of a menu.
package net.minecraft.client.gui.screens.inventory;

import java.util.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.input.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
	protected final T menu;
	protected final Component playerInventoryTitle;
	protected int imageWidth = 176, imageHeight = 166;
	protected int leftPos, topPos;
	protected int titleLabelX = 8, titleLabelY = 6, inventoryLabelX = 8, inventoryLabelY;
	protected Slot hoveredSlot;
	private Slot lastClicked;
	private long lastClickTime;

	public AbstractContainerScreen(T menu, Inventory inventory, Component title) { this(menu, inventory, title, 176, 166); }
	public AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
		super(title);
		this.menu = menu;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		playerInventoryTitle = Component.translatable("container.inventory");
		inventoryLabelY = imageHeight - 94;
	}
	public T getMenu() { return menu; }
	@Override protected void init() { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }
	@Override public void tick() { containerTick(); }
	protected void containerTick() {}
	@Override public boolean mouseScrolled(double x, double y, double horizontal, double vertical) { return super.mouseScrolled(x, y, horizontal, vertical); }
	@Override public void onClose() { minecraft.player.closeContainer(); super.onClose(); }
	@Override public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		hoveredSlot = slotAt(mouseX, mouseY);
		extractBackground(graphics, mouseX, mouseY, partialTick);
		extractContents(graphics, mouseX, mouseY, partialTick);
		super.extractRenderState(graphics, mouseX, mouseY, partialTick);
		// Each line is its own tooltip call here, and tooltips show even while a stack is carried,
		// which Minecraft's container screen avoids.
		if (hoveredSlot != null && hoveredSlot.hasItem()) for (Component line : getTooltipFromContainerItem(hoveredSlot.getItem())) graphics.setTooltipForNextFrame(font, line, mouseX, mouseY);
	}
	public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}
	protected void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		graphics.pose().pushMatrix();
		graphics.pose().translate(leftPos, topPos);
		extractSlots(graphics, mouseX, mouseY);
		extractLabels(graphics, mouseX, mouseY);
		graphics.pose().popMatrix();
	}
	protected void extractSlots(GuiGraphicsExtractor graphics, int mouseX, int mouseY) { for (Slot slot : menu.slots) if (slot.isActive()) extractSlot(graphics, slot, slot.x, slot.y); }
	/**
	 * Only the item is recorded, and the stack count and decorations Minecraft draws with it are
	 * left out.
	 */
	protected void extractSlot(GuiGraphicsExtractor graphics, Slot slot, int x, int y) { if (slot.hasItem()) graphics.item(slot.getItem(), x, y); }
	protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
		graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
		graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
	}
	protected List<Component> getTooltipFromContainerItem(ItemStack stack) { return stack.getTooltipLines(Item.TooltipContext.EMPTY, minecraft.player, TooltipFlag.NORMAL); }
	private Slot slotAt(double x, double y) {
		for (Slot slot : menu.slots) if (slot.isActive() && x >= leftPos + slot.x - 1 && x < leftPos + slot.x + 17 && y >= topPos + slot.y - 1 && y < topPos + slot.y + 17) return slot;
		return null;
	}
	protected boolean hasClickedOutside(double mouseX, double mouseY, int left, int top) { return mouseX < left || mouseY < top || mouseX >= left + imageWidth || mouseY >= top + imageHeight; }
	protected void slotClicked(Slot slot, int slotId, int button, ContainerInput input) {
		minecraft.gameMode.handleContainerInput(menu.containerId, slot == null ? slotId : slot.index, button, input, minecraft.player);
	}
	@Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
		if (super.mouseClicked(event, doubleClick)) return true;
		Slot slot = slotAt(event.x(), event.y());
		boolean outside = hasClickedOutside(event.x(), event.y(), leftPos, topPos);
		// A second click on the same slot within 250 ms is a double click, which gathers matching items on release.
		long now = System.currentTimeMillis();
		// The button is not compared here, so a left then right click on one slot counts as a
		// double click, which Minecraft's same-button check rules out.
		doubleClick = slot != null && slot == lastClicked && now - lastClickTime < 250;
		lastClicked = slot;
		lastClickTime = now;
		if (slot != null && slot.hasItem() && event.hasShiftDown()) lastQuickMoved = slot.getItem().copy();
		// Dragging a carried stack over several slots to spread it is not handled here, unlike
		// Minecraft, so each press is one pickup or quick move.
		if (slot != null) slotClicked(slot, slot.index, event.button(), event.hasShiftDown() ? ContainerInput.QUICK_MOVE : ContainerInput.PICKUP);
		else if (outside) slotClicked(null, -999, event.button(), ContainerInput.PICKUP);
		this.doubleClick = doubleClick;
		return slot != null || outside;
	}
	private boolean doubleClick;
	private ItemStack lastQuickMoved = ItemStack.EMPTY;
	@Override public boolean mouseReleased(MouseButtonEvent event) {
		Slot slot = slotAt(event.x(), event.y());
		if (hasClickedOutside(event.x(), event.y(), leftPos, topPos) || slot == null || !doubleClick || event.button() != 0) return super.mouseReleased(event);
		doubleClick = false;
		if (event.hasShiftDown()) {
			// Shift and a double click move every stack like the clicked one out of the same container.
			for (Slot other : menu.slots) if (other.container == slot.container && other.hasItem() && other.mayPickup(minecraft.player) && AbstractContainerMenu.canItemQuickReplace(other, lastQuickMoved, true)) slotClicked(other, other.index, 0, ContainerInput.QUICK_MOVE);
		} else slotClicked(slot, slot.index, 0, ContainerInput.PICKUP_ALL);
		return true;
	}
}
