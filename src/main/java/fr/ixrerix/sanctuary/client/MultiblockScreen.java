/*
 * Client screen for the multiblock menu, with a side column to the right of the container holding
 * a search box, a search button, page arrows and, in furnace views, three section buttons plus a
 * cooking help toggle. Every control goes through change, which sends a Change packet and never
 * fires while a stack is on the cursor; controls greys the buttons out under that same condition,
 * at init and on every tick. Layout and labels are read from the menu's current view record. In
 * furnace views, input slots get lane progress bars and lane-state tooltips, and register installs
 * the screen factory and a tooltip hint for the wrench.
 */
package fr.ixrerix.sanctuary.client;

import fr.ixrerix.sanctuary.multiblock.MultiblockMenu;
import fr.ixrerix.sanctuary.multiblock.Multiblocks;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.client.gui.screens.inventory.tooltip.DefaultTooltipPositioner;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class MultiblockScreen extends ContainerScreen {
    private EditBox search;
    private Button previous;
    private Button next;
    private Button apply;
    /**
     * Fractional scroll deltas add up here; whole steps are taken out and the remainder is kept,
     * so small touchpad deltas still page once per full unit.
     */
    private double wheel;
    /**
     * Set by the help button; while true the help text is drawn on top and the next click only
     * closes it.
     */
    private boolean showHelp;
    /**
     * Furnace section buttons, where list index equals section number, so controls can disable the
     * current one; cleared in init because init adds its widgets again.
     */
    private final List<Button> sections = new ArrayList<>();

    public MultiblockScreen(MultiblockMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
    }

    private MultiblockMenu machine() {
        return (MultiblockMenu) menu;
    }

    /**
     * Page, query and section travel together; the item ids come from the box's current text, not
     * from the view's stored query.
     */
    private void change(int page, int section) {
        if (menu.getCarried().isEmpty()) {
            ClientPlayNetworking.send(new MultiblockMenu.Change(
                menu.containerId, page, search.getValue(), section, localizedItems(search.getValue())));
        }
    }

    /**
     * Compares the trimmed, lower-cased query with each registered item's display name as this
     * client renders it, and returns raw registry ids, at most 4096 of them. For example "  Stone
     * " becomes "stone" and matches every item whose name contains it. A blank query returns an
     * empty array without scanning the registry.
     */
    static int[] localizedItems(String query) {
        String needle = query.strip().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return new int[0];
        }
        DefaultedRegistry<Item> items = BuiltInRegistries.ITEM;
        return items.stream()
            .filter(item -> new ItemStack(item).getHoverName().getString().toLowerCase(Locale.ROOT).contains(needle))
            .limit(4096L)
            .mapToInt(items::getId)
            .toArray();
    }

    @Override
    protected void init() {
        super.init();
        sections.clear();
        MultiblockMenu.View v = machine().view;
        // Starts 4 px right of the container; the width is the free space to the screen edge
        // clamped to 64..112, e.g. width 400 with x 300 gives 96.
        int x = leftPos + imageWidth + 4;
        int w = Math.max(64, Math.min(112, width - x - 4));
        search = addRenderableWidget(new EditBox(font, x, topPos, w, 18, Multiblocks.text("search")));
        search.setMaxLength(64);
        search.setValue(v.query());
        search.setHint(Multiblocks.text("search"));
        // Searching always goes back to page 0 and keeps the current section.
        apply = addRenderableWidget(Button.builder(Multiblocks.text("search"), button -> change(0, v.section()))
            .bounds(x, topPos + 20, w, 20).build());
        previous = addRenderableWidget(Button.builder(Component.literal("<"), button -> change(v.page() - 1, v.section()))
            .bounds(x, topPos + 44, w / 2 - 1, 20).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), button -> change(v.page() + 1, v.section()))
            .bounds(x + w / 2 + 1, topPos + 44, w / 2 - 1, 20).build());
        // Stacked every 22 px from topPos + 44, taking the row the arrows use; section is copied
        // per iteration so each lambda keeps its own index.
        if (v.furnace()) {
            String[] names = {"inputs", "fuel", "outputs"};
            for (int n = 0; n < names.length; n++) {
                int section = n;
                sections.add(addRenderableWidget(Button.builder(Multiblocks.text(names[n]),
                        button -> change(0, section))
                    .bounds(x, topPos + 44 + n * 22, w, 20).build()));
            }
        }
        if (v.furnace()) {
            // Placed at topPos + 142, below the heat and cooking labels drawn at 116 and 128.
            addRenderableWidget(Button.builder(Multiblocks.text("how_to_cook"), button -> showHelp = !showHelp)
                .bounds(x, topPos + 142, w, 20).tooltip(Tooltip.create(Multiblocks.text("cooking_help"))).build());
        }
        // The section buttons cover the arrows' row, so the arrows are hidden and paging is left
        // to the scroll wheel.
        if (v.furnace()) {
            previous.visible = false;
            next.visible = false;
        }
        // Sets the first enabled states now instead of waiting for the first tick.
        controls();
    }

    @Override
    public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
        // The scroll area covers the container and the side column up to the search box's right
        // edge, or only the container before init has built the box.
        int right = search == null ? leftPos + imageWidth : search.getRight();
        if (vertical != 0 && x >= leftPos && x <= right && y >= topPos && y <= topPos + imageHeight
                && menu.getCarried().isEmpty()) {
            // Wheel up is positive and lowers the page: 0.4 then 0.7 gives 1.1, so one step is
            // taken, 0.1 is kept, and page 3 becomes 2, clamped to 0..pages-1.
            wheel += vertical;
            int steps = (int) wheel;
            if (steps != 0) {
                wheel -= steps;
                MultiblockMenu.View v = machine().view;
                int page = Math.clamp(v.page() - steps, 0, v.pages() - 1);
                if (page != v.page()) {
                    change(page, v.section());
                }
            }
            // Consumed even when the page did not change, so the scroll never reaches the parent
            // handler.
            return true;
        }
        return super.mouseScrolled(x, y, horizontal, vertical);
    }

    private void controls() {
        // containerTick can run before init has created the widgets.
        if (apply == null) {
            return;
        }
        MultiblockMenu.View v = machine().view;
        boolean empty = menu.getCarried().isEmpty();
        apply.active = empty;
        previous.active = empty && v.page() > 0;
        next.active = empty && v.page() + 1 < v.pages();
        for (int i = 0; i < sections.size(); i++) {
            // The button for the section already shown stays disabled as a marker.
            sections.get(i).active = empty && i != v.section();
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        controls();
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY) {
        super.extractLabels(g, mouseX, mouseY);
        MultiblockMenu m = machine();
        // Label coordinates are relative to the container's top-left, so imageWidth + 4 falls in
        // the side column.
        int x = imageWidth + 4;
        if (!m.view.furnace()) {
            // Shown 1-based under the arrows, which end at y 64.
            g.text(font, Multiblocks.text("page", m.view.page() + 1, m.view.pages()), x, 68, 0xFFFFFFFF, false);
        }
        if (m.view.furnace()) {
            g.text(font, Multiblocks.text("heat", m.heat), x, 116, 0xFFFFFFFF, false);
            g.text(font, Multiblocks.text("cooking_count", m.cooking), x, 128, 0xFFFFFFFF, false);
        }
        // Display slots past the view's index count hold nothing on this page and are shaded dark.
        for (int i = m.view.indices().length; i < m.displaySlots(); i++) {
            Slot s = menu.getSlot(i);
            g.fill(s.x, s.y, s.x + 16, s.y + 16, 0xB0181818);
        }
    }

    @Override
    protected void extractSlot(GuiGraphicsExtractor g, Slot slot, int x, int y) {
        super.extractSlot(g, slot, x, y);
        MultiblockMenu m = machine();
        // Bars appear only in section 0 of furnace views, and only on slots that map to a view
        // index.
        if (!m.view.furnace() || m.view.section() != 0 || slot.index >= m.view.indices().length) {
            return;
        }
        // Each lane covers three consecutive indices, so index 7 belongs to lane 2.
        int lane = m.view.indices()[slot.index] / 3;
        int state = m.laneState(lane);
        if (state == MultiblockMenu.IDLE) {
            return;
        }
        // Cooking is orange, no fuel is yellow, and any other non-idle state is red.
        int color = switch (state) {
            case MultiblockMenu.COOKING -> 0xFFFFB23F;
            case MultiblockMenu.NO_FUEL -> 0xFFE1CE62;
            default -> 0xFFE06B5F;
        };
        // A 2 px track along the slot's bottom edge; the fill is the percent progress scaled to 16
        // px with at least 1 px, so 50 gives 8 px.
        g.fill(slot.x, slot.y + 14, slot.x + 16, slot.y + 16, 0xFF343434);
        g.fill(slot.x, slot.y + 14, slot.x + Math.max(1, 16 * m.laneProgress(lane) / 100),
            slot.y + 16, color);
    }

    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        ArrayList<Component> lines = new ArrayList<>(super.getTooltipFromContainerItem(stack));
        MultiblockMenu m = machine();
        if (!m.view.furnace() || hoveredSlot == null || hoveredSlot.index >= m.view.indices().length) {
            return lines;
        }
        int lane = m.view.indices()[hoveredSlot.index] / 3;
        // Section 1 is the fuel section, so it shows a shared-fuel note in place of a lane.
        if (m.view.section() == 1) {
            lines.add(Multiblocks.text("shared_fuel").copy().withStyle(ChatFormatting.GRAY));
        } else {
            lines.add(Multiblocks.text("lane", lane + 1).copy().withStyle(ChatFormatting.GRAY));
            // Indexed directly by laneState, so this order must match the values the menu returns.
            String[] states = {"idle", "cooking", "no_fuel", "blocked", "no_recipe"};
            lines.add(Multiblocks.text("state." + states[m.laneState(lane)], m.laneProgress(lane)));
        }
        return lines;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int x, int y, float partial) {
        super.extractRenderState(g, x, y, partial);
        if (showHelp) {
            // Moved to a later stratum so the help draws over the widgets; lines wrap at 260 px or
            // the screen width minus 32.
            g.nextStratum();
            g.tooltip(font, font.split(Multiblocks.text("cooking_help"), Math.min(260, width - 32)).stream()
                    .map(ClientTooltipComponent::create)
                    .toList(),
                8, 24, DefaultTooltipPositioner.INSTANCE, null, false);
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // A click while help is open only closes it and is consumed.
        if (showHelp) {
            showHelp = false;
            return true;
        }
        return super.mouseClicked(event, doubleClick);
    }

    boolean helpVisible() {
        return showHelp;
    }

    /** Screen area taken by the side controls; taller when the furnace column is shown. */
    public List<Rect2i> extraAreas() {
        // Empty before init. The rectangle adds a 2 px margin around the column; 166 reaches below
        // the help button at 142 + 20, and 82 covers the search box, button, arrows and page
        // label.
        if (search == null) {
            return List.of();
        }
        return List.of(new Rect2i(search.getX() - 2, search.getY() - 2, search.getWidth() + 4,
            machine().view.furnace() ? 166 : 82));
    }

    public static void register() {
        MenuScreens.register(Multiblocks.MENU, (chest, inv, title) -> new MultiblockScreen((MultiblockMenu) chest, inv, title));
        ItemTooltipCallback.EVENT.register((stack, context, flags, lines) -> {
            if (stack.is(Multiblocks.WRENCH)) {
                lines.add(Multiblocks.text("hint").copy().withStyle(ChatFormatting.GRAY));
            }
        });
    }
}
