/*
 * Rebuilds the player-inventory area of container screens into a panel of stacked bank rows while
 * the Sanctuary client mode is active. The init hook runs first: it finds where the screen's own
 * player slots sat, places the panel below the container's slots, recentres the screen and moves
 * every player and overflow slot onto a panel row or off-screen. The draw, scroll and click hooks
 * all read the geometry and row window that init stored, so they do nothing until init has set the
 * integrated flag. Scrolling changes only the row offset and re-places the same slots.
 */
package fr.ixrerix.sanctuary.mixin.client;

import fr.ixrerix.sanctuary.SanctuaryMod;
import fr.ixrerix.sanctuary.client.GraveInventoryScreen;
import fr.ixrerix.sanctuary.client.SanctuaryContainerScreenGeometry;
import fr.ixrerix.sanctuary.client.SanctuaryInventoryClient;
import fr.ixrerix.sanctuary.inventory.SanctuaryExtendedInventoryMenu;
import fr.ixrerix.sanctuary.inventory.SanctuaryInventoryTransfer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ScrollWheelHandler;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.AnvilScreen;
import net.minecraft.client.gui.screens.inventory.CartographyTableScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.NautilusInventoryScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.HorseInventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.NautilusInventoryMenu;
import net.minecraft.world.inventory.Slot;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractContainerScreen.class)
abstract class AbstractContainerScreenMixin implements SanctuaryContainerScreenGeometry {
    /**
     * Texture sizes: 142 equals PANEL_BASE_HEIGHT plus six rows of 18, which is why the visible
     * row count is capped at 6.
     */
    @Unique private static final int SANCTUARY_PANEL_WIDTH = 176;
    @Unique private static final int SANCTUARY_TEXTURE_HEIGHT = 142;
    @Unique private static final int PANEL_BANK_X = 8;
    /**
     * Offset from the panel's top-left corner to its first bank slot; the panel is anchored so
     * that this offset lands on the screen's original player slot position.
     */
    @Unique private static final int PANEL_BANK_Y = 22;
    @Unique private static final int BANK_ROW_STEP = 18;
    @Unique private static final int PANEL_BASE_HEIGHT = 34;
    @Unique private static final int PANEL_RAISE = 3;
    /**
     * Coordinate used to push slots and the inventory label off-screen; other checks treat any
     * coordinate at or below -5000 as hidden.
     */
    @Unique private static final int HIDDEN_SLOT = -10_000;
    @Unique private static final Identifier HOTBAR_SELECTION_SPRITE =
            SanctuaryMod.id("hud/hotbar_selection");
    @Unique private static final ScrollWheelHandler INVENTORY_SCROLL = new ScrollWheelHandler();

    @Shadow @Final protected AbstractContainerMenu menu;
    @Shadow @Final protected int imageHeight;
    @Shadow protected int leftPos;
    @Shadow protected int topPos;
    @Shadow protected int inventoryLabelY;
    @Shadow protected abstract void slotClicked(Slot slot, int slotId, int button,
            ContainerInput actionType);

    @Unique private boolean sanctuary$integratedInventory;
    /**
     * Set once the screen's own player-slot position has been read, so a later init does not
     * measure slots this mixin has already moved.
     */
    @Unique private boolean sanctuary$capturedNativeGeometry;
    @Unique private int sanctuary$nativePlayerX;
    @Unique private int sanctuary$nativePlayerY;
    @Unique private int sanctuary$panelLeft;
    @Unique private int sanctuary$panelTop;
    /**
     * Height of the panel's clickable and scrollable area: the base height plus 18 per visible
     * row.
     */
    @Unique private int sanctuary$panelInteractionHeight;
    /**
     * Visible rows may be fewer than total rows when the screen is too short; rowOffset is the
     * index of the first row shown.
     */
    @Unique private int sanctuary$visibleRows = 1;
    @Unique private int sanctuary$totalRows = 1;
    @Unique private int sanctuary$rowOffset;
    @Unique private String sanctuary$textureProfile = "generic";
    @Unique private final Set<Integer> sanctuary$rapidTransferVisited = new HashSet<>();
    @Unique private boolean sanctuary$rapidTransferActive;
    @Unique private boolean sanctuary$consumeNextRelease;

    @Inject(method = "init", at = @At("TAIL"))
    private void sanctuary$layoutExtendedInventory(final CallbackInfo ci) {
        final Object screen = this;
        // Screens excluded here keep their normal layout, and the flag is cleared so every other
        // hook returns early.
        if (!SanctuaryInventoryClient.active()
                || screen instanceof InventoryScreen
                || screen instanceof GraveInventoryScreen
                || screen instanceof CreativeModeInventoryScreen) {
            this.sanctuary$integratedInventory = false;
            return;
        }

        final SanctuaryExtendedInventoryMenu extended = (SanctuaryExtendedInventoryMenu) this.menu;
        // The menu must set up its extended slots before their index ranges are read below.
        extended.sanctuary$ensureExtendedInventory();
        if (!extended.sanctuary$hasExtendedInventory()) {
            this.sanctuary$integratedInventory = false;
            return;
        }

        final int playerStart = extended.sanctuary$playerInventoryStart();
        final int playerEnd = extended.sanctuary$playerInventoryEnd();
        final int overflowStart = extended.sanctuary$overflowStart();
        final int overflowEnd = extended.sanctuary$overflowEnd();
        if (!this.sanctuary$capturedNativeGeometry) {
            this.sanctuary$nativePlayerX = Integer.MAX_VALUE;
            this.sanctuary$nativePlayerY = Integer.MAX_VALUE;
            // Takes the smallest x and y among slots backed by the player Inventory; for a chest
            // screen with player slots starting at (8, 84) this gives nativePlayerX 8 and
            // nativePlayerY 84.
            for (int index = playerStart; index < playerEnd; index++) {
                final Slot slot = this.menu.slots.get(index);
                if (slot.container instanceof Inventory) {
                    this.sanctuary$nativePlayerX = Math.min(this.sanctuary$nativePlayerX, slot.x);
                    this.sanctuary$nativePlayerY = Math.min(this.sanctuary$nativePlayerY, slot.y);
                }
            }
            // If no such slot exists both values stay at MAX_VALUE and the screen is left
            // unchanged.
            this.sanctuary$capturedNativeGeometry =
                    this.sanctuary$nativePlayerX != Integer.MAX_VALUE;
        }
        if (!this.sanctuary$capturedNativeGeometry) {
            this.sanctuary$integratedInventory = false;
            return;
        }

        // Finds the lowest bottom edge of the container's own visible slots, skipping player,
        // overflow and already-hidden slots, so the panel never overlaps them.
        int nonPlayerBottom = 0;
        for (int index = 0; index < this.menu.slots.size(); index++) {
            if ((index >= playerStart && index < playerEnd)
                    || (index >= overflowStart && index < overflowEnd)) {
                continue;
            }
            final Slot slot = this.menu.slots.get(index);
            if (slot.x <= -5_000 || slot.y <= -5_000) {
                continue;
            }
            nonPlayerBottom = Math.max(nonPlayerBottom, slot.y + BANK_ROW_STEP);
        }

        this.sanctuary$visibleRows = Math.max(
                1, Math.min(SanctuaryInventoryClient.visibleRows(), 6));
        this.sanctuary$textureProfile = sanctuary$textureProfile(this.menu);
        this.sanctuary$panelLeft = this.sanctuary$nativePlayerX - PANEL_BANK_X;
        // The panel top is the lowest of three limits: the original player-slot position, two
        // pixels under the container slots, or a per-screen minimum. With nativePlayerY 84 this is
        // 62, and the panel top becomes 59 after the raise.
        int panelAnchorTop = Math.max(
                this.sanctuary$nativePlayerY - PANEL_BANK_Y,
                Math.max(nonPlayerBottom + 2, sanctuary$minimumPanelTop(screen)));
        this.sanctuary$panelTop = panelAnchorTop - PANEL_RAISE;
        // Total rows start equal to the configured visible rows; the screen height below may
        // shrink the visible count, and only then does scrolling become possible.
        this.sanctuary$totalRows = this.sanctuary$visibleRows;

        final int height = ((AbstractContainerScreen<?>) (Object) this).height;
        final int totalHeight =
                this.sanctuary$panelTop + PANEL_BASE_HEIGHT + this.sanctuary$totalRows * BANK_ROW_STEP;
        // Centres panel and container vertically, keeping at least 4 pixels margin. Example:
        // panelTop 59 with 4 rows gives 165, so on a 240-high screen topPos is 37.
        this.topPos = Math.max(4, (height - totalHeight) / 2);
        // Recomputes how many rows fit below the panel top. Continuing the example, (240 - 4 - 37
        // - 59 - 34) / 18 is 5, so all 4 rows stay visible.
        this.sanctuary$visibleRows = Math.max(1, Math.min(
                this.sanctuary$totalRows,
                (height - 4 - this.topPos - this.sanctuary$panelTop - PANEL_BASE_HEIGHT)
                        / BANK_ROW_STEP));
        this.sanctuary$rowOffset = Math.min(
                this.sanctuary$rowOffset,
                this.sanctuary$totalRows - this.sanctuary$visibleRows);
        // activeRow is the bank index that logical row 0 maps to.
        final int activeRow = SanctuaryInventoryClient.bankIndex(
                SanctuaryInventoryClient.physicalRow(0), this.sanctuary$totalRows);
        // Keeps that row inside the visible window. Example: 5 total rows, 3 visible, activeRow 4
        // gives bounds 2 and 2, so rows 2 to 4 are shown.
        this.sanctuary$rowOffset = Math.clamp(
                this.sanctuary$rowOffset,
                Math.max(0, activeRow - this.sanctuary$visibleRows + 1),
                Math.min(activeRow, this.sanctuary$totalRows - this.sanctuary$visibleRows));
        this.sanctuary$panelInteractionHeight =
                PANEL_BASE_HEIGHT + this.sanctuary$visibleRows * BANK_ROW_STEP;

        // Moves the vanilla inventory label off-screen because the panel draws its own header.
        this.inventoryLabelY = HIDDEN_SLOT;
        for (int index = playerStart; index < playerEnd; index++) {
            final Slot slot = this.menu.slots.get(index);
            final int inventorySlot = slot.getContainerSlot();
            // Container slots 0-8 form logical row 0 and each following group of nine forms the
            // next row, so slot 27 lands on row 3.
            final int row = inventorySlot < 9 ? 0 : 1 + (inventorySlot - 9) / 9;
            final int column = inventorySlot % 9;
            sanctuary$placeRowSlot(slot, row, column);
        }
        for (int index = overflowStart; index < overflowEnd; index++) {
            // Overflow slots continue after the four player rows: overflow cell 10 goes to logical
            // row 5, column 1.
            final int cell = index - overflowStart;
            sanctuary$placeRowSlot(this.menu.slots.get(index), 4 + cell / 9, cell % 9);
        }
        this.sanctuary$integratedInventory = true;
    }

    @Inject(
            method = "extractContents",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;"
                            + "extractLabels(Lnet/minecraft/client/gui/GuiGraphicsExtractor;II)V",
                    shift = At.Shift.BEFORE))
    private void sanctuary$drawExtendedInventory(final GuiGraphicsExtractor graphics,
            final int mouseX, final int mouseY, final float tickDelta, final CallbackInfo ci) {
        // Runs just before labels are drawn, so the panel background sits under the label text.
        if (!this.sanctuary$integratedInventory) {
            return;
        }
        final Minecraft minecraft = Minecraft.getInstance();
        final int panelHeight = PANEL_BASE_HEIGHT + this.sanctuary$visibleRows * BANK_ROW_STEP;
        // Picks a per-menu texture folder and a file per visible row count, drawing only the top
        // panelHeight pixels of the 176 by 142 image.
        graphics.blit(RenderPipelines.GUI_TEXTURED,
                SanctuaryMod.id("textures/gui/container/" + this.sanctuary$textureProfile
                        + "/inventory_" + this.sanctuary$visibleRows + ".png"),
                this.sanctuary$panelLeft, this.sanctuary$panelTop,
                0.0F, 0.0F, SANCTUARY_PANEL_WIDTH, panelHeight,
                SANCTUARY_PANEL_WIDTH, SANCTUARY_TEXTURE_HEIGHT);
        if (minecraft.player != null) {
            // Same row mapping as in init: the bank row holding logical row 0, shifted by the
            // scroll offset, so the highlight follows scrolling and disappears when that row is
            // scrolled away.
            final int row = SanctuaryInventoryClient.bankIndex(
                    SanctuaryInventoryClient.physicalRow(0), this.sanctuary$totalRows)
                    - this.sanctuary$rowOffset;
            if (row >= 0 && row < this.sanctuary$visibleRows) {
                // The width of 164 covers nine 18-pixel slots plus a 2-pixel border.
                graphics.outline(this.sanctuary$panelLeft + PANEL_BANK_X - 2,
                        this.sanctuary$panelTop + PANEL_BANK_Y + row * BANK_ROW_STEP - 2,
                        164, BANK_ROW_STEP + 2, 0xFFB6C79B);
                // Places the selection sprite over the selected hotbar slot in the highlighted
                // row, at 18 pixels per slot.
                graphics.blitSprite(RenderPipelines.GUI_TEXTURED, HOTBAR_SELECTION_SPRITE,
                        this.sanctuary$panelLeft + PANEL_BANK_X - 3
                                + minecraft.player.getInventory().getSelectedSlot() * 18,
                        this.sanctuary$panelTop + PANEL_BANK_Y - 3 + row * BANK_ROW_STEP,
                        22, 21);
            }
        }
        graphics.text(minecraft.font, SanctuaryInventoryClient.header(),
                this.sanctuary$panelLeft + PANEL_BANK_X, this.sanctuary$panelTop + 5,
                0xFF303030, false);
        // The range text shows 1-based row numbers; with offset 2 and 3 visible rows it reads rows
        // 3 to 5.
        if (this.sanctuary$totalRows > this.sanctuary$visibleRows) {
            graphics.text(minecraft.font, Component.translatable(
                            "screen.sanctuary.inventory.scroll",
                            1 + this.sanctuary$rowOffset,
                            this.sanctuary$visibleRows + this.sanctuary$rowOffset),
                    this.sanctuary$panelLeft + 96, this.sanctuary$panelTop + 5,
                    0xFF303030, false);
        }
    }

    @Inject(method = "mouseScrolled", at = @At("HEAD"), cancellable = true)
    private void sanctuary$scrollRows(final double x, final double y,
            final double horizontal, final double vertical,
            final CallbackInfoReturnable<Boolean> ci) {
        // Panel coordinates are relative to leftPos and topPos, so they are shifted to screen
        // space before comparing with the mouse position.
        if (this.sanctuary$integratedInventory
                && this.sanctuary$totalRows > this.sanctuary$visibleRows
                && x >= this.leftPos + this.sanctuary$panelLeft
                && x < this.leftPos + this.sanctuary$panelLeft + SANCTUARY_PANEL_WIDTH
                && y >= this.topPos + this.sanctuary$panelTop
                && y < this.topPos + this.sanctuary$panelTop
                + this.sanctuary$panelInteractionHeight) {
            // A purely horizontal scroll returns without a return value, so the normal scroll
            // handling still runs.
            if (vertical == 0.0) {
                return;
            }
            // Scrolling up (positive) moves the window one row toward the top, clamped between 0
            // and the number of hidden rows.
            this.sanctuary$rowOffset = Math.clamp(
                    this.sanctuary$rowOffset + (vertical > 0.0 ? -1 : 1),
                    0, this.sanctuary$totalRows - this.sanctuary$visibleRows);
            final SanctuaryExtendedInventoryMenu ext =
                    (SanctuaryExtendedInventoryMenu) this.menu;
            // All slots are re-placed because each slot's visual row depends on the new offset;
            // slots leaving the window are moved to HIDDEN_SLOT.
            for (int i = ext.sanctuary$playerInventoryStart();
                    i < ext.sanctuary$playerInventoryEnd(); i++) {
                final Slot slot = this.menu.slots.get(i);
                sanctuary$placeRowSlot(
                        slot, slot.getContainerSlot() / 9, slot.getContainerSlot() % 9);
            }
            for (int i = ext.sanctuary$overflowStart();
                    i < ext.sanctuary$overflowEnd(); i++) {
                final int cell = i - ext.sanctuary$overflowStart();
                sanctuary$placeRowSlot(this.menu.slots.get(i), 4 + cell / 9, cell % 9);
            }
            // Setting a return value cancels the vanilla scroll handling for this event.
            ci.setReturnValue(true);
        }
    }

    @Shadow
    protected abstract boolean hasClickedOutside(double mouseX, double mouseY, int guiLeft, int guiTop);

    @Redirect(
            method = {"mouseClicked", "mouseReleased"},
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;"
                            + "hasClickedOutside(DDII)Z"))
    private boolean sanctuary$keepExtendedRowsClickable(final AbstractContainerScreen<?> screen,
            final double mouseX, final double mouseY, final int left, final int top) {
        // Inside the panel, a click never counts as outside, so clicks on rows placed beyond the
        // original image bounds still reach their slots.
        if (this.sanctuary$integratedInventory) {
            final boolean inPanelColumns = mouseX >= this.leftPos + this.sanctuary$panelLeft
                    && mouseX < this.leftPos + this.sanctuary$panelLeft + SANCTUARY_PANEL_WIDTH;
            if (inPanelColumns
                    && mouseY >= this.topPos + this.sanctuary$panelTop
                    && mouseY < this.topPos + this.sanctuary$panelTop
                    + this.sanctuary$panelInteractionHeight) {
                return false;
            }
            // The strip between the panel's bottom and the original image height, within the panel
            // columns, counts as outside even though it lies inside the original image.
            if (inPanelColumns
                    && mouseY >= this.topPos + this.sanctuary$panelTop
                    + this.sanctuary$panelInteractionHeight
                    && mouseY < this.topPos + this.imageHeight) {
                return true;
            }
        }
        return this.hasClickedOutside(mouseX, mouseY, left, top);
    }

    @Redirect(
            method = "mouseReleased",
            at = @At(
                    value = "FIELD",
                    target = "Lnet/minecraft/world/inventory/Slot;container:Lnet/minecraft/world/Container;",
                    opcode = Opcodes.GETFIELD))
    private Container sanctuary$unifyPlayerStorageContainers(final Slot slot) {
        // Inside mouseReleased every read of a slot's container returns whatever groupingContainer
        // gives for that container and the player's inventory; the inventory is null when no
        // player exists.
        final Minecraft minecraft = Minecraft.getInstance();
        final Inventory inventory = minecraft.player != null ? minecraft.player.getInventory() : null;
        return SanctuaryInventoryTransfer.groupingContainer(slot.container, inventory);
    }

    @Inject(
            method = "extractContents",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/screens/inventory/AbstractContainerScreen;"
                            + "extractSlots(Lnet/minecraft/client/gui/GuiGraphicsExtractor;II)V"))
    private void sanctuary$shadeLockedSlots(final GuiGraphicsExtractor graphics,
            final int mouseX, final int mouseY, final float tickDelta, final CallbackInfo ci) {
        // Unlike the other hooks, this applies to any non-creative screen while the mode is
        // active, including the plain inventory screen.
        if (!SanctuaryInventoryClient.active()
                || (Object) this instanceof CreativeModeInventoryScreen) {
            return;
        }
        for (final Slot slot : this.menu.slots) {
            // Hidden slots are skipped, and only slots the client reports as locked get the dark
            // fill and grey border.
            if (slot.x <= -5_000 || slot.y <= -5_000
                    || !SanctuaryInventoryClient.lockedSlot(slot)) {
                continue;
            }
            graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0xD0181818);
            graphics.outline(slot.x, slot.y, 16, 16, 0xFF4A4A4A);
        }
    }

    /**
     * Maps a logical row and column to a position, hiding the slot when its row is beyond the
     * total or outside the current scroll window.
     */
    @Unique
    private void sanctuary$placeRowSlot(final Slot slot, final int logicalRow, final int column) {
        // The row goes through the client's physical-row and bank-index mapping, so the on-screen
        // order can differ from logical order; the scroll offset is subtracted last.
        final int visualRow = SanctuaryInventoryClient.bankIndex(
                SanctuaryInventoryClient.physicalRow(logicalRow), this.sanctuary$totalRows)
                - this.sanctuary$rowOffset;
        if (logicalRow >= this.sanctuary$totalRows
                || visualRow >= this.sanctuary$visibleRows || visualRow < 0) {
            sanctuary$move(slot, HIDDEN_SLOT, HIDDEN_SLOT);
            return;
        }
        sanctuary$move(slot, this.sanctuary$panelLeft + PANEL_BANK_X + column * 18,
                this.sanctuary$panelTop + PANEL_BANK_Y + visualRow * BANK_ROW_STEP);
    }

    /**
     * Writes the new coordinates through the slot position accessor.
     */
    @Unique
    private static void sanctuary$move(final Slot slot, final int x, final int y) {
        final SlotPositionAccessor position = (SlotPositionAccessor) slot;
        position.sanctuary$setX(x);
        position.sanctuary$setY(y);
    }

    /**
     * Exposes the layout state and panel origin, relative to leftPos and topPos, to other client
     * code.
     */
    @Override
    public boolean sanctuary$hasIntegratedInventory() {
        return this.sanctuary$integratedInventory;
    }

    @Override
    public int sanctuary$panelLeft() {
        return this.sanctuary$panelLeft;
    }

    @Override
    public int sanctuary$panelTop() {
        return this.sanctuary$panelTop;
    }

    @Unique
    private static int sanctuary$minimumPanelTop(final Object screen) {
        if (screen instanceof StonecutterScreen) return 70;
        if (screen instanceof CartographyTableScreen) return 81;
        if (screen instanceof EnchantmentScreen) return 73;
        if (screen instanceof SmithingScreen) return 82;
        if (screen instanceof AnvilScreen) return 81;
        if (screen instanceof HorseInventoryScreen
                || screen instanceof NautilusInventoryScreen) return 84;
        return 0;
    }

    @Unique
    private static String sanctuary$textureProfile(final AbstractContainerMenu menu) {
        if (menu instanceof HorseInventoryMenu) return "horse";
        if (menu instanceof NautilusInventoryMenu) return "nautilus";
        final MenuType<?> type = menu.getType();
        if (type == null) return "generic";
        final Identifier menuId = BuiltInRegistries.MENU.getKey(type);
        if (menuId == null) return "generic";
        if ("iliketomoveit".equals(menuId.getNamespace())
                && "aircraft_engine".equals(menuId.getPath())) return "aircraft_engine";
        if (!"minecraft".equals(menuId.getNamespace())) return "generic";
        return switch (menuId.getPath()) {
            // All six chest sizes share one texture folder.
            case "generic_9x1", "generic_9x2", "generic_9x3",
                    "generic_9x4", "generic_9x5", "generic_9x6" -> "chest";
            case "generic_3x3" -> "dispenser";
            case "crafter_3x3" -> "crafter";
            case "crafting" -> "crafting";
            case "furnace" -> "furnace";
            case "blast_furnace" -> "blast_furnace";
            case "smoker" -> "smoker";
            case "brewing_stand" -> "brewing_stand";
            case "enchantment" -> "enchantment";
            case "anvil" -> "anvil";
            case "grindstone" -> "grindstone";
            case "smithing" -> "smithing";
            case "cartography_table" -> "cartography";
            case "loom" -> "loom";
            case "stonecutter" -> "stonecutter";
            case "shulker_box" -> "shulker";
            case "hopper" -> "hopper";
            case "beacon" -> "beacon";
            case "merchant" -> "merchant";
            default -> "generic";
        };
    }
}
