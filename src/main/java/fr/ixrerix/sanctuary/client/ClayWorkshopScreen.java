/*
 * Provides the client screen for a container menu where the player picks a GLB model file from a
 * library folder, turns it into a voxel sculpture and colors it with a palette sampled from the
 * item in slot 0. Model loading runs on a single background thread, and results come back to the
 * client thread through Minecraft.execute. A load result is kept only if the generation counter is
 * unchanged and the same screen and menu are still open. containerTick rebuilds the preview
 * whenever the sculpture, the material or the block model set changes. At most once every 5 ticks
 * it sends a Select payload, either while a change is pending or while output slot 1 does not
 * match the preview. register also installs the screen factory, the statuary renderer and the
 * tooltip lines for statuary items.
 */
package fr.ixrerix.sanctuary.client;

import com.mojang.blaze3d.Blaze3D;

import fr.ixrerix.sanctuary.SanctuaryMod;
import fr.ixrerix.sanctuary.plans.ClayWorkshopMenu;
import fr.ixrerix.sanctuary.plans.CreationLibrary;
import fr.ixrerix.sanctuary.plans.GlbModel;
import fr.ixrerix.sanctuary.plans.SculpturePalette;
import fr.ixrerix.sanctuary.plans.Statuary;
import fr.ixrerix.sanctuary.plans.StatuaryEntity;
import fr.ixrerix.sanctuary.plans.StatueVoxelizer;
import fr.ixrerix.sanctuary.plans.VoxelSculpture;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class ClayWorkshopScreen
    extends AbstractContainerScreen<ClayWorkshopMenu> {
    private static final Identifier FRAME = SanctuaryMod.id(
        "container/clay_workshop/frame"
    );
    private static final Identifier SLOT = Identifier.withDefaultNamespace(
        "container/slot"
    );
    private static final Identifier SELECTION = SanctuaryMod.id(
        "hud/hotbar_selection"
    );
    /**
     * A single daemon thread, shared by every screen instance, so model loads run one at a time
     * off the client thread and do not keep the JVM alive on exit.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(
        r -> {
            var t = new Thread(r, "Sanctuary clay models");
            t.setDaemon(true);
            return t;
        }
    );

    /**
     * Listed again on every init, so paging and refresh re-read the folder; if listing throws, the
     * previous list is kept.
     */
    private List<Path> files = List.of();
    private int page;
    /**
     * Raised by each load and by removed(); a finished load applies its result only if its
     * captured token still equals this value.
     */
    private int generation;
    /**
     * Counts ticks since the last send window, which limits Select sends to one every 5 ticks.
     */
    private int ticks;
    private boolean busy;
    /**
     * Set when the sculpture is loaded or rotated or the preview is rebuilt, and cleared at the
     * next send window.
     */
    private boolean pending;
    private VoxelSculpture source;
    /**
     * The sculpture the current preview was built from, compared by identity, so a rotated or
     * newly loaded sculpture forces a rebuild.
     */
    private VoxelSculpture previewSource;
    private ItemStack preview = ItemStack.EMPTY;
    private ItemStack lastMaterial = ItemStack.EMPTY;
    private SculpturePalette palette;
    /**
     * The block-state model set seen at the last sampling; a new instance, such as after a
     * resource reload, forces the palette to be sampled again.
     */
    private Object sampledResources;
    private Component status = text("choose_model");
    private Button rotate;

    public ClayWorkshopScreen(
        ClayWorkshopMenu menu,
        Inventory inventory,
        Component title
    ) {
        super(menu, inventory, title, 310, 202);
    }

    /**
     * Prefixes every key, so text("ready", name) looks up "sanctuary.statuary.ready" with name as
     * its argument.
     */
    public static Component text(String key, Object... args) {
        return Component.translatable("sanctuary.statuary." + key, args);
    }

    public static void register() {
        MenuScreens.register(Statuary.MENU, ClayWorkshopScreen::new);
        StatuaryRenderer.register();
        // Adds lines only to statuary items that carry sculpture data: the block name, the model
        // name, and the model id in advanced tooltips only.
        ItemTooltipCallback.EVENT.register(
            (stack, context, flags, lines) -> {
                if (!stack.is(Statuary.ITEM)) {
                    return;
                }
                VoxelSculpture sculpture = StatuaryEntity.sculpture(stack);
                if (sculpture != null) {
                    // The block name is added only when the hover name differs from it, for
                    // example after a rename, so it is never shown twice.
                    if (
                        !stack
                            .getHoverName()
                            .getString()
                            .equals(Statuary.BLOCK.getName().getString())
                    ) {
                        lines.add(Statuary.BLOCK.getName());
                    }
                    lines.add(text("model_name", sculpture.name()));
                    if (flags.isAdvanced()) {
                        lines.add(Component.literal(sculpture.modelId()));
                    }
                }
            }
        );
    }

    @Override
    protected void init() {
        super.init();
        // init runs again on every rebuildWidgets call, so this listing also refreshes the folder
        // on paging and refresh.
        try {
            files = CreationLibrary.files(CreationLibrary.Kind.MODEL);
        } catch (Exception exception) {
            status = ModelImportErrors.message(exception);
        }
        // Clamps the page to the last existing one: with 9 files the last page is (9-1)/4 = 2, and
        // with no files it is max(0, -1/4) = 0.
        this.page = Math.min(page, Math.max(0, (files.size() - 1) / 4));
        // Shows four files per page, at list index page*4+i, and stops early on a short last page.
        for (var i = 0; i < 4; i++) {
            var at = page * 4 + i;
            if (at >= files.size()) {
                break;
            }
            Path file = files.get(at);
            var label = Component.literal(file.getFileName().toString());
            var fileButton = addRenderableWidget(
                Button
                    .builder(label, press -> load(file))
                    .bounds(leftPos + 10, topPos + 32 + i * 18, 128, 17)
                    .build()
            );
            fileButton.setTooltip(Tooltip.create(label));
        }
        var previous = addRenderableWidget(
            Button
                .builder(Component.literal("←"), button -> {
                    // rebuildWidgets calls init again, which clamps the page and rebuilds the file
                    // buttons.
                    page--; rebuildWidgets();
                })
                .bounds(leftPos + 10, topPos + 106, 22, 18)
                .build()
        );
        previous.active = page > 0;
        addRenderableWidget(
            Button
                .builder(text("folder"), button -> folder())
                .bounds(leftPos + 35, topPos + 106, 78, 18)
                .build()
        );
        var next = addRenderableWidget(
            Button
                .builder(Component.literal("→"), button -> {
                    page++; rebuildWidgets();
                })
                .bounds(leftPos + 116, topPos + 106, 22, 18)
                .build()
        );
        // Next is enabled only when another page exists: page 0 with 4 files gives 4 < 4, false;
        // with 5 files it gives true.
        next.active = (page + 1) * 4 < files.size();
        addRenderableWidget(
            Button
                .builder(text("refresh"), button -> rebuildWidgets())
                .bounds(leftPos + 10, topPos + 127, 128, 18)
                .build()
        );
        rotate = addRenderableWidget(
            Button
                .builder(text("rotate"), button -> {
                    // Replacing source makes the next tick see previewSource != source, rebuild
                    // the preview and send it.
                    if (source != null) {
                        source = source.rotate();
                        pending = true;
                    }
                })
                .bounds(leftPos + 148, topPos + 127, 152, 18)
                .build()
        );
        // Also refreshed every tick in containerTick, since busy and source change between inits.
        rotate.active = source != null && !busy;
        rotate.setTooltip(Tooltip.create(text("placement")));
    }

    private void folder() {
        try {
            // Creates the library folder first so the opened path exists.
            Files.createDirectories(CreationLibrary.directory());
            Blaze3D.openPath(CreationLibrary.directory());
        } catch (Exception exception) {
            status = ModelImportErrors.message(exception);
        }
    }

    /**
     * Ignored while a load is running. The token taken here lets the completion handler spot
     * results that a newer load or a closed screen has made stale.
     */
    public void load(Path file) {
        if (busy) {
            return;
        }
        busy = true;
        status = text("working");
        int token = ++generation;
        CompletableFuture.supplyAsync(
            () -> {
                try {
                    GlbModel.Asset asset = GlbModel.load(file);
                    return VoxelSculpture.of(
                        asset.id(),
                        asset.name(),
                        StatueVoxelizer.miniature(asset.faces())
                    );
                } catch (Exception exception) {
                    // Wrapping makes the future complete exceptionally; the handler then uses
                    // getCause to reach the original exception.
                    throw new CompletionException(
                        exception
                    );
                }
            },
            WORKER
        ).whenComplete((sculpture, error) ->
                Minecraft.getInstance().execute(() -> {
                    // Drops the result if another load started or the screen was removed, if this
                    // screen is no longer shown, or if the player's open menu is no longer this
                    // one.
                    if (
                        token != generation ||
                        minecraft.gui.screen() != this ||
                        minecraft.player == null ||
                        minecraft.player.containerMenu != menu
                    ) {
                        return;
                    }
                    busy = false;
                    if (error != null) {
                        status = ModelImportErrors.message(error.getCause());
                        return;
                    }
                    this.source = sculpture;
                    pending = true;
                    this.status = text("ready", sculpture.name());
                })
            );
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        rotate.active = source != null && !busy;
        ItemStack material = menu.getSlot(0).getItem();
        var resources =
            minecraft.getModelManager().getBlockStateModelSet();
        boolean changedMaterial =
            !ItemStack.isSameItemSameComponents(lastMaterial, material) ||
            sampledResources != resources;
        if (previewSource != source || changedMaterial) {
            previewSource = source;
            // Stored as a copy so that later changes to the slot's stack cannot make it compare
            // equal.
            lastMaterial = material.copy();
            sampledResources = resources;
            // The palette is sampled again only when the material or the resources change, not
            // when the sculpture changes. A null palette means no usable material, so the preview
            // shows the uncolored sculpture.
            if (changedMaterial) {
                palette = SculptureMaterialSampler.sample(material);
            }
            VoxelSculpture colored =
                source == null
                    ? null
                    : palette == null
                        ? source
                        : palette.apply(source);
            preview =
                colored == null ? ItemStack.EMPTY : StatuaryEntity.item(colored);
            pending = true;
            // The status changes only when a model is loaded and no load is running, so "working"
            // and error messages are not overwritten.
            if (source != null && !busy) {
                status = palette == null
                    ? text("choose_material")
                    : text("material_ready", material.getHoverName());
            }
        }
        // Asks for a resend when output slot 1 does not exactly match the preview stack in item,
        // count and components.
        boolean needsResult =
            source != null &&
                palette != null &&
                !ItemStack.matches(preview, menu.getSlot(1).getItem());
        // ticks resets only when a send window opens, so after a quiet spell the first change is
        // sent at once, and later ones come at least 5 ticks apart.
        if (++ticks >= 5 && (pending || needsResult)) {
            ticks = 0;
            pending = false;
            // pending is cleared even when nothing is sent, because a sculpture and a palette are
            // both required for a Select.
            if (source != null && palette != null) {
                ClientPlayNetworking.send(new ClayWorkshopMenu.Select(
                    menu.containerId,
                    menu.view.token(),
                    source,
                    material.getItem(),
                    palette
                ));
            }
        }
    }

    /**
     * Only the first dropped file is loaded.
     */
    public void onFilesDrop(List<Path> files) {
        if (!files.isEmpty()) {
            load(files.getFirst());
        }
    }

    @Override
    public void removed() {
        // Raising the generation makes any load still in flight discard its result after the
        // screen closes.
        generation++;
        super.removed();
    }

    int panelHeight() {
        return imageHeight;
    }

    @Override
    public void extractBackground(
        GuiGraphicsExtractor graphics,
        int mouseX,
        int mouseY,
        float partialTick
    ) {
        graphics.blitSprite(
            RenderPipelines.GUI_TEXTURED,
            FRAME,
            leftPos,
            topPos,
            imageWidth,
            panelHeight()
        );
        // Draws a light 1-pixel border, then a dark inner box, over 148..300 by 23..92, where the
        // preview item is drawn.
        graphics.fill(
            leftPos + 148,
            topPos + 23,
            leftPos + 300,
            topPos + 92,
            0xff8b8b8b
        );
        graphics.fill(
            leftPos + 149,
            topPos + 24,
            leftPos + 299,
            topPos + 91,
            0xff373737
        );
        for (Slot slot : menu.slots) {
            // Slots with negative coordinates are hidden, so no frame is drawn for them.
            if (slot.x < 0 || slot.y < 0) {
                continue;
            }
            graphics.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                SLOT,
                leftPos + slot.x - 1,
                topPos + slot.y - 1,
                18,
                18
            );
        }
        if (minecraft.player != null) {
            // Highlights the selected hotbar slot; hotbar slots are 18 pixels apart, and the
            // sprite overhangs by 3 pixels.
            graphics.blitSprite(
                RenderPipelines.GUI_TEXTURED,
                SELECTION,
                leftPos + ClayWorkshopMenu.HOTBAR_X - 3 + minecraft.player
                    .getInventory()
                    .getSelectedSlot() * 18,
                topPos + ClayWorkshopMenu.HOTBAR_Y - 3,
                22,
                21
            );
        }
        // Scaling by 3.75 turns the 16-pixel item into 60 pixels, placed at 194..254 by 27..87
        // inside the dark box.
        if (!preview.isEmpty()) {
            graphics.pose().pushMatrix();
            graphics.pose().translate(leftPos + 194, topPos + 27);
            graphics.pose().scale(3.75f, 3.75f);
            graphics.item(preview, 0, 0);
            graphics.pose().popMatrix();
        }
        graphics.text(
            font,
            Component.literal("→"),
            leftPos + 254,
            topPos + 111,
            0xff404040,
            false
        );
        // The status is wrapped to 290 pixels and at most two lines are drawn; if there are more,
        // hovering over the status area shows the full text as a tooltip.
        var detail = font.split(status, 290);
        for (var i = 0; i < Math.min(2, detail.size()); i++) {
            graphics.text(
                font,
                detail.get(i),
                leftPos + 10,
                topPos + 150 + i * font.lineHeight,
                0xff404040,
                false
            );
        }
        if (
            detail.size() > 2 &&
            mouseX >= leftPos + 10 &&
            mouseX < leftPos + 300 &&
            mouseY >= topPos + 148 &&
            mouseY < topPos + 174
        ) {
            graphics.setTooltipForNextFrame(font, status, mouseX, mouseY);
        }
        if (files.isEmpty()) {
            graphics.text(
                font,
                text("empty"),
                leftPos + 10,
                topPos + 32,
                0xff404040,
                false
            );
        }
    }

    @Override
    protected void extractLabels(
        GuiGraphicsExtractor graphics,
        int mouseX,
        int mouseY
    ) {
        graphics.text(font, title, 10, 8, 0xff303030, false);
        // Label coordinates are relative to the panel; "input" is centered on x 230 and "output"
        // is right-aligned to imageWidth - 10.
        graphics.text(font, text("models"), 10, 22, 0xff404040, false);
        graphics.text(
            font,
            text("input"),
            230 - font.width(text("input")) / 2,
            95,
            0xff303030,
            false
        );
        graphics.text(
            font,
            text("output"),
            imageWidth - 10 - font.width(text("output")),
            95,
            0xff303030,
            false
        );
    }

    ItemStack preview() {
        return preview;
    }

    public boolean busy() {
        return busy;
    }

    public VoxelSculpture selected() {
        return source;
    }
}
