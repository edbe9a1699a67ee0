/*
 * Runs a two-slot workshop screen: a block item goes in the input slot, and the result slot offers
 * a sculpture item built from the chosen sculpture and recoloured with the chosen palette. The
 * client sends a Select payload, and select() stores the choice and caches the recoloured model.
 * refresh() then rebuilds the result whenever the input changes or no longer matches the chosen
 * material. Taking the result consumes one input item. The level is null on the client, which
 * skips server checks and result rebuilding; on the server it enables them.
 */
package fr.ixrerix.sanctuary.plans;

import fr.ixrerix.sanctuary.SanctuaryMod;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Workshop menu that turns one block item into the selected sculpture,
 * recoloured with the selected palette.
 */
public final class ClayWorkshopMenu extends AbstractContainerMenu {
    /**
     * Slot indices: 0 is the input, 1 the result, and the hotbar slots added last occupy 2 through
     * 10, so HOTBAR_END is an exclusive bound.
     */
    public static final int HOTBAR_START = 2;
    public static final int HOTBAR_END = 11;
    public static final int HOTBAR_X = 75;
    public static final int HOTBAR_Y = 176;

    public final View view;
    private final Level level;
    /**
     * Overriding setChanged routes every input change into slotsChanged, which rebuilds the result
     * slot.
     */
    private final SimpleContainer input = new SimpleContainer(1) {
        public void setChanged() { super.setChanged(); slotsChanged(this); }
    };
    private final SimpleContainer result = new SimpleContainer(1);
    private VoxelSculpture selected;
    /**
     * Palette-recoloured copy of selected, recomputed only when the sculpture or palette changes.
     */
    private VoxelSculpture selectedResult;
    /**
     * Snapshot of the input taken at the last refresh, letting broadcastChanges notice input edits
     * that bypassed setChanged.
     */
    private ItemStack lastMaterial = ItemStack.EMPTY;
    private Item selectedMaterial = Items.AIR;
    private SculpturePalette selectedPalette;
    /**
     * Starts far in the past so the 4-tick throttle in select never blocks the first selection.
     */
    private long lastSelection = -100;

    /**
     * Identifies the workshop block and a session token, sent to the client when the menu opens.
     */
    public record View(BlockPos pos, UUID token) {
        public static final StreamCodec<RegistryFriendlyByteBuf, View> CODEC = StreamCodec.of(
                (RegistryFriendlyByteBuf b, View p) -> { b.writeBlockPos(p.pos); b.writeUUID(p.token); },
                (RegistryFriendlyByteBuf b) -> new View(b.readBlockPos(), b.readUUID()));
    }

    public record Select(int menu, UUID token, VoxelSculpture sculpture, Item material,
            SculpturePalette palette) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Select> TYPE =
                new CustomPacketPayload.Type<>(SanctuaryMod.id("clay_model"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Select> CODEC = StreamCodec.of(
                (RegistryFriendlyByteBuf b, Select p) -> {
                    b.writeVarInt(p.menu);
                    b.writeUUID(p.token);
                    // The material travels as its numeric item registry id; the reader rejects ids
                    // outside the registry.
                    b.writeVarInt(BuiltInRegistries.ITEM.getId(p.material));
                    // A null palette is encoded as an empty colour array and decoded back to null.
                    b.writeVarIntArray(p.palette == null ? new int[0] : p.palette.colors().stream()
                            .mapToInt(Integer::intValue).toArray());
                    b.writeBoolean(p.sculpture != null);
                    if (p.sculpture != null) {
                        var s = p.sculpture;
                        b.writeUtf(s.modelId(), 128); b.writeUtf(s.name(), 128);
                        b.writeByte(s.width()); b.writeByte(s.height()); b.writeByte(s.depth());
                        b.writeVarInt(s.cells().size());
                        for (var c : s.cells()) { b.writeShort(c.key()); b.writeInt(c.color()); }
                    }
                },
                (RegistryFriendlyByteBuf b) -> {
                    int menu = b.readVarInt(); UUID token = b.readUUID();
                    int itemId = b.readVarInt();
                    if (itemId < 0 || itemId >= BuiltInRegistries.ITEM.size())
                        throw new IllegalArgumentException("sculpture_material");
                    Item material = BuiltInRegistries.ITEM.byId(itemId);
                    // Caps the array at MAX_COLORS so a packet cannot request a larger palette
                    // than the record accepts.
                    int[] colors = b.readVarIntArray(SculpturePalette.MAX_COLORS);
                    SculpturePalette palette = colors.length == 0 ? null
                            : new SculpturePalette(Arrays.stream(colors).boxed().toList());
                    if (!b.readBoolean()) return new Select(menu, token, null, material, palette);
                    String model = b.readUtf(128), name = b.readUtf(128);
                    int w = b.readUnsignedByte(), h = b.readUnsignedByte(), d = b.readUnsignedByte();
                    int n = b.readVarInt();
                    // A present sculpture must carry 1 to 4096 cells; anything else aborts
                    // decoding.
                    if (n < 1 || n > 4096) throw new IllegalArgumentException("sculpture_limit");
                    int[] packed = new int[n * 2];
                    // Cells are unpacked into alternating key/colour pairs, the key read unsigned
                    // to match the 16-bit value written by writeShort.
                    for (int i = 0; i < n; i++) { packed[i * 2] = b.readUnsignedShort(); packed[i * 2 + 1] = b.readInt(); }
                    return new Select(menu, token, VoxelSculpture.unpack(model, name, w, h, d, packed), material, palette);
                });
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    public ClayWorkshopMenu(int id, Inventory inv, View view) { this(id, inv, view, null); }
    public ClayWorkshopMenu(int id, Inventory inv, View view, Level level) {
        super(Statuary.MENU, id);
        this.view = view; this.level = level;
        // Input slot: accepts only items that pass material().
        addSlot(new Slot(input, 0, 222, 106) {
            public boolean mayPlace(ItemStack stack) { return material(stack); }
        });
        addSlot(new Slot(result, 0, 282, 106) {
            public boolean mayPlace(ItemStack stack) { return false; }
            // On the client the level is null, so the material-match check is skipped and only the
            // server enforces that the input matches the selected material.
            public boolean mayPickup(Player p) { return mayCraft(p) && material(input.getItem(0))
                    && (level == null || input.getItem(0).is(selectedMaterial)) && !getItem().isEmpty(); }
            // Each take consumes exactly one input item; setChanged then triggers a refresh, which
            // rebuilds the result if input remains.
            public void onTake(Player p, ItemStack stack) { input.removeItem(0, 1); input.setChanged(); super.onTake(p, stack); }
        });
        addInventoryHotbarSlots(inv, HOTBAR_X, HOTBAR_Y);
    }

    /**
     * Accepts any non-empty block item unless it holds a container component with at least one
     * non-empty stored item.
     */
    public static boolean material(ItemStack item) {
        if (item.isEmpty() || !(item.getItem() instanceof BlockItem)) return false;
        ItemContainerContents contents = item.get(DataComponents.CONTAINER);
        return contents == null || !contents.nonEmptyItems().iterator().hasNext();
    }

    public void select(ServerPlayer p, VoxelSculpture sculpture, Item material, SculpturePalette palette) {
        // Server only; repeated selections within 4 game ticks of the last accepted one are
        // ignored.
        if (level == null || !stillValid(p) || level.getGameTime() - lastSelection < 4) return;
        var hit = new BlockHitResult(Vec3.atCenterOf(view.pos), Direction.UP, view.pos, false);
        // Fires a simulated main-hand use of the block's top face; any listener returning
        // something other than PASS vetoes the selection.
        if (UseBlockCallback.EVENT.invoker().interact(p, level, InteractionHand.MAIN_HAND, hit) != InteractionResult.PASS
                || !stillValid(p)) return;
        lastSelection = level.getGameTime();
        // A non-null sculpture needs a matching input material and a palette, otherwise the
        // previous choice is kept. lastSelection has already advanced, so even a rejected request
        // restarts the throttle.
        if (sculpture != null && (!material(input.getItem(0)) || !input.getItem(0).is(material) || palette == null)) return;
        if (!Objects.equals(selected, sculpture) || !Objects.equals(selectedPalette, palette))
            selectedResult = sculpture == null || palette == null ? null : palette.apply(sculpture);
        selected = sculpture; selectedMaterial = material; selectedPalette = palette;
        refresh();
        broadcastChanges();
    }

    private void refresh() {
        if (level == null) return;
        var item = input.getItem(0);
        // The result shows only while the input is a valid material of the selected item type; any
        // other input empties the result slot.
        var sculpture = material(item) && item.is(selectedMaterial) ? selectedResult : null;
        lastMaterial = item.copy();
        result.setItem(0, sculpture == null ? ItemStack.EMPTY : StatuaryEntity.item(sculpture));
    }

    public void slotsChanged(Container container) { if (container == input) refresh(); super.slotsChanged(container); }
    public void broadcastChanges() {
        // Refreshes only when the input stack differs from the last snapshot, so unchanged ticks
        // cost one comparison.
        if (level != null && !ItemStack.matches(lastMaterial, input.getItem(0))) refresh();
        super.broadcastChanges();
    }

    public boolean stillValid(Player p) {
        // The client only requires the player to be alive; the server asks Statuary.allowed about
        // this player and block position.
        return level == null ? p.isAlive() : Statuary.allowed(p, level, view.pos);
    }

    private boolean mayCraft(Player p) {
        if (!stillValid(p)) return false;
        if (level == null) return true;
        var hit = new BlockHitResult(Vec3.atCenterOf(view.pos), Direction.UP, view.pos, false);
        // Uses the same simulated block use as select, checked on every pickup attempt of the
        // result.
        return UseBlockCallback.EVENT.invoker().interact(p, level, InteractionHand.MAIN_HAND, hit)
                == InteractionResult.PASS && stillValid(p);
    }

    public void clicked(int slot, int button, ContainerInput input, Player p) {
        // Allows -1 and -999, the vanilla values for clicks outside any slot, and rejects other
        // negative or out-of-range indices.
        if (!stillValid(p) || slot >= slots.size() || slot < -1 && slot != -999) return;
        // Swap clicks only use hotbar key numbers 0 to 8.
        if (input == ContainerInput.SWAP && (button < 0 || button >= 9)) return;
        super.clicked(slot, button, input, p);
    }

    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // Keeps double-click gathering from pulling items out of the result slot, which would skip
        // onTake and leave the input unconsumed.
        return slot.container != result && super.canTakeItemForPickAll(stack, slot);
    }

    public void removed(Player p) {
        super.removed(p);
        // On the server the input item goes back to the player; the result is only a preview, so
        // it is simply cleared.
        if (level != null) clearContainer(p, input);
        result.clearContent(); selected = null;
    }

    public ItemStack quickMoveStack(Player p, int index) {
        if (index < 0 || index >= slots.size() || !stillValid(p)) return ItemStack.EMPTY;
        Slot slot = slots.get(index);
        if (!slot.mayPickup(p) || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem(); ItemStack copy = stack.copy();
        // Shift-clicking the input or result moves into the hotbar, filling from the end. A hotbar
        // item moves into the input only if it is a valid material.
        if (index < 2) {
            if (!moveItemStackTo(stack, HOTBAR_START, HOTBAR_END, true)) return ItemStack.EMPTY;
        } else if (material(stack)) {
            if (!moveItemStackTo(stack, 0, 1, false)) return ItemStack.EMPTY;
        } else return ItemStack.EMPTY;
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY);
        else slot.setChanged();
        // Shift-taking the result must also call onTake so one input item is consumed, as with a
        // normal take.
        if (index == 1) slot.onTake(p, copy);
        return copy;
    }
}
