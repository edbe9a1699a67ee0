/*
 * Provides a chest-style menu that pages through a multiblock's shared inventory, filtered by a
 * search query and, for furnace machines, by one of three slot sections. view() picks the matching
 * stock indices for one page. The constructor then swaps the first 27 or 54 chest slots for slots
 * onto those cells, or for placeholder slots when built without stock. A Change payload reopens
 * the menu with new paging, and broadcastChanges fills furnace data slots.
 */
package fr.ixrerix.sanctuary.multiblock;

import fr.ixrerix.sanctuary.SanctuaryMod;
import fr.ixrerix.sanctuary.inventory.SanctuaryInventoryTransfer;
import fr.ixrerix.sanctuary.mixin.MultiblockFurnaceAccess;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.FurnaceResultSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.phys.Vec3;

public final class MultiblockMenu extends ChestMenu {
    /**
     * The codec reads at most 54 indices, one per display slot, and a query of up to 64
     * characters, which matches the limits view() enforces.
     */
    public record View(boolean furnace, int page, int pages, String query, int section, int[] indices) {
        public static final StreamCodec<RegistryFriendlyByteBuf, View> CODEC = StreamCodec.of((b,v) -> { b.writeBoolean(v.furnace); b.writeVarInt(v.page); b.writeVarInt(v.pages); b.writeUtf(v.query, 64); b.writeVarInt(v.section); b.writeVarIntArray(v.indices); }, b -> new View(b.readBoolean(), b.readVarInt(), b.readVarInt(), b.readUtf(64), b.readVarInt(), b.readVarIntArray(54)));
    }
    /**
     * localizedItems lists item registry ids that count as search matches whatever their name, and
     * up to 4096 are decoded.
     */
    public record Change(int menu, int page, String query, int section, int[] localizedItems) implements CustomPacketPayload {
        public static final Type<Change> TYPE = new Type<>(SanctuaryMod.id("multiblock_view_v1"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Change> CODEC = StreamCodec.of((b,p) -> { b.writeVarInt(p.menu); b.writeVarInt(p.page); b.writeUtf(p.query, 64); b.writeVarInt(p.section); b.writeVarIntArray(p.localizedItems); }, b -> new Change(b.readVarInt(), b.readVarInt(), b.readUtf(64), b.readVarInt(), b.readVarIntArray(4096)));
        public Change(int menu, int page, String query, int section) { this(menu, page, query, section, new int[0]); }
        @Override public Type<Change> type() { return TYPE; }
    }
    public static final int IDLE = 0, COOKING = 1, NO_FUEL = 2, BLOCKED = 3, NO_RECIPE = 4;
    // Each lane packs its state and progress percent as state * 101 + percent
    public final View view; public final MultiblockContainer stock; public final BlockPos anchor; public int heat, progress, cooking; public int displaySlots() { return view.furnace ? 27 : 54; } private final int[] lanes = new int[27]; public int laneState(int lane) { return lanes[lane] / 101; } public int laneProgress(int lane) { return lanes[lane] % 101; }

    public MultiblockMenu(int id, Inventory inv, View view) { this(id, inv, view, null, BlockPos.ZERO); }
    /**
     * Both sides must add the same data slots in the same order, and view.furnace alone decides
     * whether the cooking and 27 lane slots exist.
     */
    public MultiblockMenu(int id, Inventory inv, View view, MultiblockContainer stock, BlockPos anchor) {
        super(Multiblocks.MENU, id, inv, new SimpleContainer(54), view.furnace ? 3 : 6);
        this.view = view; this.stock = stock; this.anchor = anchor.immutable();
        for (int i = 0; i < displaySlots(); i++) {
            var old = this.slots.get(i); boolean enabled = i < view.indices.length; int actual = enabled ? view.indices[i] : -1;
            Slot next;
            if (enabled && stock != null) {
                var local = stock.cell(actual);
                // In furnace section 2, a FurnaceResultSlot wraps that furnace's own cell and
                // local index. Other slots place items through stock.canPlaceItem.
                next = view.furnace && view.section == 2 ? new FurnaceResultSlot(inv.player, local, stock.local(actual), old.x, old.y) : new Slot(stock, actual, old.x, old.y) { @Override public boolean mayPlace(ItemStack s) { return stock.canPlaceItem(actual, s); } };
            } else next = new Slot(this.getContainer(), i, old.x, old.y) {
                @Override public boolean mayPlace(ItemStack s) {
                    // Placeholders mirror the placement rules locally. The fuel section takes
                    // items with a cooking-fuel component, or a bucket if the slot holds none, and
                    // disabled slots take nothing.
                    return enabled && (!view.furnace || view.section == 0 || view.section == 1 && (s.has(DataComponents.COOKING_FUEL) || s.is(Items.BUCKET) && !this.getItem().is(Items.BUCKET))) && super.mayPlace(s);
                }
                @Override public boolean mayPickup(Player p) { return enabled; }
            };
            next.index = i; this.slots.set(i, next);
        }
        this.addDataSlot(new DataSlot() { public int get() { return heat; } public void set(int v) { heat = v; } });
        this.addDataSlot(new DataSlot() { public int get() { return progress; } public void set(int v) { progress = v; } });
        if (view.furnace) {
            this.addDataSlot(new DataSlot() { public int get() { return cooking; } public void set(int v) { cooking = v; } });
            for (int i = 0; i < 27; i++) {
                int lane = i;
                this.addDataSlot(new DataSlot() { public int get() { return lanes[lane]; } public void set(int v) { lanes[lane] = v; } });
            }
        }
    }

    public static View view(MultiblockContainer stock, int wanted, String query, int section) { return view(stock, wanted, query, section, new int[0]); }
    public static View view(MultiblockContainer stock, int wanted, String query, int section, int[] localizedItems) {
        var translated = new HashSet<Integer>(); for (int id : localizedItems) translated.add(id);
        // The query is trimmed and cut to 64 characters, and the section is clamped to 0 to 2.
        query = query.strip(); if (query.length() > 64) query = query.substring(0, 64); section = Math.clamp(section, 0, 2); var needle = query.toLowerCase(Locale.ROOT);
        var indices = new ArrayList<Integer>();
        // For furnaces, only indices with i % 3 equal to the section are listed: 0 is input, 1 is
        // fuel and 2 is result. An empty query keeps empty cells. Otherwise a cell matches by a
        // listed id, its lower-cased hover name or its registry key.
        for (int i = 0; i < stock.getContainerSize(); i++) if (!stock.machine.furnace() || i % 3 == section) { var s = stock.getItem(i); if (needle.isEmpty() || !s.isEmpty() && (translated.contains(BuiltInRegistries.ITEM.getId(s.getItem())) || s.getHoverName().getString().toLowerCase(Locale.ROOT).contains(needle) || BuiltInRegistries.ITEM.getKey(s.getItem()).toString().contains(needle))) indices.add(i); }
        // For example, 55 matches give (55 + 53) / 54 = 2 pages, and a wanted page of 5 clamps to
        // 1.
        int pages = Math.max(1, (indices.size() + 53) / 54); int page = Math.clamp(wanted, 0, pages - 1);
        return new View(stock.machine.furnace(), page, pages, query, section, indices.stream().skip((long) page * 54).limit(54).mapToInt(Integer::intValue).toArray());
    }
    public void change(ServerPlayer p, int page, String query, int section) { change(p, page, query, section, new int[0]); }
    /**
     * Reopening is refused while the cursor holds a stack or when no stock is attached.
     */
    public void change(ServerPlayer p, int page, String query, int section, int[] localizedItems) { if (this.stillValid(p) && this.getCarried().isEmpty() && stock != null) { p.doCloseContainer(); Multiblocks.open(p, stock.machine, anchor, page, query, section, localizedItems); } }

    @Override public void broadcastChanges() {
        // This runs before super.broadcastChanges so the recomputed values are the ones sent, and
        // other machines keep their last values.
        if (stock != null && stock.machine.furnace() && Multiblocks.ready(stock.level, stock.machine)) {
            long totalHeat = 0; boolean fuel = false; cooking = 0; progress = 0;
            // Cells 0, 3, …, 78 are the 27 furnaces. Heat is summed over all of them, and fuel is
            // true if any fuel slot burns.
            for (int i = 0; i < 81; i += 3) { var a = (MultiblockFurnaceAccess) stock.cell(i); totalHeat += a.sanctuary$heat(); fuel |= a.sanctuary$fuel(stock.level, stock.getItem(i + 1)) > 0; }
            // Shown heat is the total divided by 20, rounded up and capped at Short.MAX_VALUE, so
            // 41 becomes (41 + 19) / 20 = 3.
            heat = (int) Math.min(Short.MAX_VALUE, (totalHeat + 19) / 20);
            // States are tested in order: empty input, then no recipe, then blocked output, then
            // pooled heat or fuel. progress reports the furthest lane, and max(1, total) avoids
            // division by zero.
            for (int i = 0; i < 27; i++) { var furnace = (AbstractFurnaceBlockEntity) stock.cell(i * 3); var a = (MultiblockFurnaceAccess) furnace; int percent = Math.clamp(a.sanctuary$progress() * 100 / Math.max(1, a.sanctuary$total()), 0, 100); int state = furnace.getItem(0).isEmpty() ? IDLE : !MultiblockCooking.hasRecipe(stock.level, furnace) ? NO_RECIPE : !MultiblockCooking.canCook(stock.level, furnace) ? BLOCKED : totalHeat > 1 || fuel ? COOKING : NO_FUEL; lanes[i] = state * 101 + percent; if (state == COOKING) cooking++; progress = Math.max(progress, percent); }
        }
        super.broadcastChanges();
    }
    /**
     * A menu without stock stays valid while the player lives. Otherwise the player must be a
     * server player in the same level, within 8 blocks of the anchor's centre, and have access to
     * the machine.
     */
    @Override public boolean stillValid(Player p) { return p.isAlive() && (stock == null || p.level() == stock.level && p.distanceToSqr(Vec3.atCenterOf(anchor)) <= 64 && stock.stillValid(p) && p instanceof ServerPlayer server && Multiblocks.accessible(server, stock.machine)); }
    @Override public void clicked(int slot, int button, ContainerInput input, Player p) { if (stillValid(p)) super.clicked(slot, button, input, p); }

    @Override public ItemStack quickMoveStack(Player p, int index) {
        if (index < 0 || index >= this.slots.size() || !stillValid(p)) return ItemStack.EMPTY;
        var slot = this.slots.get(index); if (!slot.mayPickup(p)) return ItemStack.EMPTY;
        var source = slot.getItem(); if (source.isEmpty()) return ItemStack.EMPTY; var original = source.copy();
        boolean moved;
        if (index < displaySlots()) moved = SanctuaryInventoryTransfer.move(source, this.slots.subList(displaySlots(), this.slots.size()));
        else if (stock == null) {
            // Without stock, moves into the display are tried only on an unfiltered furnace view.
            if (!view.furnace || !view.query.isEmpty()) return ItemStack.EMPTY;
            moved = SanctuaryInventoryTransfer.move(source, this.slots.subList(0, displaySlots()));
        } else {
            var targets = new ArrayList<Slot>();
            // The targets span every stock index in the current section, not just this page, so a
            // shift-click can fill cells on other pages.
            for (int i = 0; i < stock.getContainerSize(); i++) if (!stock.machine.furnace() || i % 3 == view.section) { int at = i; targets.add(new Slot(stock, i, 0, 0) { @Override public boolean mayPlace(ItemStack s) { return stock.canPlaceItem(at, s); } }); }
            moved = SanctuaryInventoryTransfer.move(source, targets);
        }
        if (!moved) return ItemStack.EMPTY;
        // onQuickCraft runs only for display-slot sources, and the pre-move copy is returned.
        if (index < displaySlots()) slot.onQuickCraft(source, original); if (source.isEmpty()) slot.setByPlayer(ItemStack.EMPTY); else slot.setChanged(); slot.onTake(p, source); return original;
    }
}
