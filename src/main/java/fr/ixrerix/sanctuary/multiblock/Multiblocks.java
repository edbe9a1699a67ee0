/*
 * Registers the wrench item, the shared machine menu type, a handler for the client's Change
 * packet, a block-use hook and an end-of-tick hook. Wrench use on a machine member dissolves that
 * machine; elsewhere it tries to form one around the clicked furnace, chest or barrel. Plain use
 * of a member opens a menu over a MultiblockContainer, and each server tick advances every ready
 * furnace machine through MultiblockCooking. The item and menu are registered when the class
 * initialises, while the events are hooked only when register is called.
 */
package fr.ixrerix.sanctuary.multiblock;

import fr.ixrerix.sanctuary.SanctuaryMod;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuProvider;
import net.fabricmc.fabric.api.menu.v1.ExtendedMenuType;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/** The wrench that forms and takes apart multiblock machines, their menu, and their furnace tick. */
public final class Multiblocks {
    /**
     * A single-stack item, put in the tools tab by register.
     */
    public static final Item WRENCH = Registry.register(BuiltInRegistries.ITEM, SanctuaryMod.id("wrench"),
            new Item(new Item.Properties().stacksTo(1).setId(ResourceKey.create(Registries.ITEM, SanctuaryMod.id("wrench")))));
    /** Shared by storage and furnace machines; the client builds its MultiblockMenu from the View. */
    public static final MenuType<ChestMenu> MENU = Registry.register(BuiltInRegistries.MENU, SanctuaryMod.id("multiblock"),
            new ExtendedMenuType<ChestMenu, MultiblockMenu.View>((id, inv, view) -> new MultiblockMenu(id, inv, view),
                    MultiblockMenu.View.CODEC));

    private Multiblocks() {
    }

    /**
     * Keys are prefixed, so text("furnace") looks up sanctuary.multiblock.furnace.
     */
    public static Component text(String key, Object... args) {
        return Component.translatable("sanctuary.multiblock." + key, args);
    }

    public static void register() {
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).register(out -> out.accept(WRENCH));
        // The Change payload type is registered for server-bound play so the receiver below can be
        // bound to it.
        PayloadTypeRegistry.serverboundPlay().register(MultiblockMenu.Change.TYPE, MultiblockMenu.Change.CODEC);
        // Hands the packet to the server thread before reading or changing the player's menu.
        ServerPlayNetworking.registerGlobalReceiver(MultiblockMenu.Change.TYPE, (packet, context) -> context.server().execute(() -> {
            // Only the player's open machine menu with that container id is changed.
            if (context.player().containerMenu instanceof MultiblockMenu menu && menu.containerId == packet.menu())
                menu.change(context.player(), packet.page(), packet.query(), packet.section(), packet.localizedItems());
        }));
        UseBlockCallback.EVENT.register((player, level, hand, hit) -> {
            // Client-side calls and non-server players fall through to normal handling.
            if (!(level instanceof ServerLevel server) || !(player instanceof ServerPlayer user)) return InteractionResult.PASS;
            BlockPos pos = hit.getBlockPos();
            // get creates empty machine data the first time a level is asked.
            MultiblockData data = MultiblockData.get(server);
            MultiblockData.Machine machine = data.machineAt(pos);
            // The wrench toggles: on a member it dissolves the machine, leaving the blocks and
            // their items in place; elsewhere it tries to form one.
            if (player.getItemInHand(hand).is(WRENCH)) {
                if (machine != null) data.remove(machine);
                else {
                    Boolean furnace = kind(server.getBlockEntity(pos));
                    // Not a furnace, chest or barrel, so the wrench leaves the use to normal
                    // handling.
                    if (furnace == null) return InteractionResult.PASS;
                    form(user, data, pos, furnace);
                }
                // SUCCESS even when form finds no cube, so the block's own use is skipped.
                return InteractionResult.SUCCESS;
            }
            // Blocks outside any machine behave normally.
            if (machine == null) return InteractionResult.PASS;
            // A member opens the machine's menu instead of its own; the off hand's use is swallowed too.
            if (hand == InteractionHand.MAIN_HAND && ready(server, machine) && accessible(user, machine))
                open(user, machine, pos, 0, "", 0, new int[0]);
            // SUCCESS even when the menu did not open, so the member's own menu never shows.
            return InteractionResult.SUCCESS;
        });
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // machines() returns a copy, so the loop is unaffected if the data changes during
            // cooking; machines that are not ready are skipped this tick.
            for (ServerLevel level : server.getAllLevels())
                for (MultiblockData.Machine machine : MultiblockData.get(level).machines())
                    if (machine.furnace() && ready(level, machine)) MultiblockCooking.tick(level, machine);
        });
    }

    /**
     * A boxed three-way result: TRUE for any furnace kind, FALSE for chest or barrel, null
     * otherwise, so Objects.equals against a boolean is false for any other block.
     */
    private static Boolean kind(BlockEntity entity) {
        return entity instanceof AbstractFurnaceBlockEntity ? Boolean.TRUE
                : entity instanceof ChestBlockEntity || entity instanceof BarrelBlockEntity ? Boolean.FALSE : null;
    }

    /** Forms a machine from the first 3x3x3 cube holding the clicked block whose every block is of its kind and free. */
    private static void form(ServerPlayer player, MultiblockData data, BlockPos clicked, boolean furnace) {
        cubes:
        for (int i = 0; i < 27; i++) {
            // i picks where the clicked block sits in the cube: i = 0 puts the centre at (-1, -1,
            // -1) from it, i = 13 at the clicked block itself, i = 26 at (+1, +1, +1).
            BlockPos centre = clicked.offset(i % 3 - 1, i / 9 - 1, i / 3 % 3 - 1);
            List<BlockPos> members = new ArrayList<>();
            // Members are collected y, then z, then x, which fixes member order and thus storage
            // cell order and which furnace cell i / 3 names.
            for (int y = -1; y <= 1; y++)
                for (int z = -1; z <= 1; z++)
                    for (int x = -1; x <= 1; x++) {
                        BlockPos pos = centre.offset(x, y, z);
                        // Any block of the wrong kind, or already in a machine, rejects this cube
                        // and moves to the next; if all 27 fail, nothing forms.
                        if (!Objects.equals(kind(player.level().getBlockEntity(pos)), furnace) || data.machineAt(pos) != null) continue cubes;
                        members.add(pos);
                    }
            // members now holds all 27 positions of the first cube that passed.
            data.add(new MultiblockData.Machine(members, furnace));
            return;
        }
    }

    /**
     * Builds a fresh container and view each time; the view goes to the client as opening data and
     * also backs the server menu with the same stock and anchor, so both sides start from the same
     * page and filter.
     */
    public static void open(ServerPlayer player, MultiblockData.Machine machine, BlockPos anchor, int page, String query,
                            int section, int[] localizedItems) {
        var stock = new MultiblockContainer(player.level(), machine);
        var view = MultiblockMenu.view(stock, page, query, section, localizedItems);
        player.openMenu(new ExtendedMenuProvider<MultiblockMenu.View>() {
            @Override public MultiblockMenu.View getScreenOpeningData(ServerPlayer player) { return view; }
            // The title comes from the machine's kind, not from the clicked block.
            @Override public Component getDisplayName() { return text(machine.furnace() ? "furnace" : "storage"); }
            @Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
                return new MultiblockMenu(id, inventory, view, stock, anchor);
            }
        });
    }

    /** Every member's chunk is loaded and still holds a block entity of the machine's kind. */
    public static boolean ready(ServerLevel level, MultiblockData.Machine machine) {
        // hasChunkAt comes first so getBlockEntity is only asked about loaded positions.
        return machine.members().stream().allMatch(pos -> level.hasChunkAt(pos)
                && Objects.equals(kind(level.getBlockEntity(pos)), machine.furnace()));
    }

    /**
     * Every member must pass, so one reachable block cannot open a machine that reaches into
     * ground the player may not touch.
     */
    public static boolean accessible(ServerPlayer player, MultiblockData.Machine machine) {
        // Also refuses members the player's current game mode may not act on, as
        // blockActionRestricted decides.
        return machine.members().stream().allMatch(pos -> player.level().mayInteract(player, pos)
                && !player.blockActionRestricted(player.level(), pos, player.gameMode.getGameModeForPlayer()));
    }
}
