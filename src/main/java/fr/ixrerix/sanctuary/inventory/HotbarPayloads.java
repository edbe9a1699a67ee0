/*
 * Defines the payloads and the server handler that rotate a player's bank rows, so a different row
 * sits in the hotbar. The client sends Rotate with a sequence number and its view of the menu id,
 * the state id and the progression revision. The server runs rotate on its own thread and checks
 * those values against the current state. If they match, it shifts every unlocked row by one
 * through the vanilla inventory and the overflow container, records the new hotbar row, and sends
 * State. It answers each request with Ack. On join the server sends the stored hotbar row as
 * State.
 */
package fr.ixrerix.sanctuary.inventory;

import fr.ixrerix.sanctuary.SanctuaryMod;
import fr.ixrerix.sanctuary.progression.ProgressionService;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Hotbar rotation: the client asks to shift the unlocked inventory rows by one, and the server
 * answers with the new hotbar row and whether it did.
 */
public final class HotbarPayloads {
    private HotbarPayloads() {
    }

    /** Sent in configuration to announce that the server rotates hotbars. */
    public record Capability() implements CustomPacketPayload {
        public static final Type<Capability> TYPE = new Type<>(SanctuaryMod.id("hotbar_capability"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Capability> CODEC = StreamCodec.unit(new Capability());
        @Override public Type<Capability> type() { return TYPE; }
    }

    /**
     * The fields are written and read as var-ints in declaration order. The server uses only the
     * sign of direction.
     */
    public record Rotate(int sequence, int containerId, int stateId, int revision, int direction) implements CustomPacketPayload {
        public static final Type<Rotate> TYPE = new Type<>(SanctuaryMod.id("hotbar_rotate"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Rotate> CODEC = StreamCodec.of(
                (b, p) -> { b.writeVarInt(p.sequence); b.writeVarInt(p.containerId); b.writeVarInt(p.stateId); b.writeVarInt(p.revision); b.writeVarInt(p.direction); },
                b -> new Rotate(b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readVarInt()));
        @Override public Type<Rotate> type() { return TYPE; }
    }

    public record State(int row) implements CustomPacketPayload {
        public static final Type<State> TYPE = new Type<>(SanctuaryMod.id("hotbar_state"));
        public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.of((b, p) -> b.writeVarInt(p.row), b -> new State(b.readVarInt()));
        @Override public Type<State> type() { return TYPE; }
    }

    /**
     * sequence echoes the request's value, so the client can match each answer to the Rotate it
     * sent.
     */
    public record Ack(int sequence, boolean accepted) implements CustomPacketPayload {
        public static final Type<Ack> TYPE = new Type<>(SanctuaryMod.id("hotbar_ack"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Ack> CODEC = StreamCodec.of(
                (b, p) -> { b.writeVarInt(p.sequence); b.writeBoolean(p.accepted); }, b -> new Ack(b.readVarInt(), b.readBoolean()));
        @Override public Type<Ack> type() { return TYPE; }
    }

    public static void register() {
        PayloadTypeRegistry.clientboundConfiguration().register(Capability.TYPE, Capability.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(Rotate.TYPE, Rotate.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(State.TYPE, State.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(Ack.TYPE, Ack.CODEC);
        // Packets are handled off the server thread, so execute moves the rotation onto it before
        // any inventory is touched.
        ServerPlayNetworking.registerGlobalReceiver(Rotate.TYPE, (request, context) -> context.server().execute(() -> rotate(context.player(), request)));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> ServerPlayNetworking.send(handler.player, new State(SanctuaryOverflowAccess.of(handler.player).hotbarRow())));
    }

    private static void rotate(ServerPlayer player, Rotate request) {
        var menu = player.containerMenu;
        int rows = ProgressionService.inventoryRows(player);
        // A request is refused when the menu or progression changed since the client sent it, or
        // the cursor holds a stack. It is also refused with fewer than two unlocked rows, where
        // floorMod(row + direction, 1) would leave everything in place.
        boolean accepted = menu.containerId == request.containerId() && menu.getStateId() == request.stateId()
                && ProgressionService.revision(player) == request.revision() && menu.getCarried().isEmpty() && rows >= 2;
        if (accepted) {
            var overflow = SanctuaryOverflowAccess.of(player);
            int direction = Integer.signum(request.direction());
            // The whole bank is copied first, so each row is filled from the contents before the
            // rotation and never from a row already overwritten.
            List<ItemStack> before = new ArrayList<>();
            for (int row = 0; row < rows; row++) for (int column = 0; column < 9; column++) before.add(cell(player, overflow, row).getItem(slot(row, column)));
            // Row r takes what row r + direction held, wrapping within the unlocked rows.
            for (int row = 0; row < rows; row++)
                for (int column = 0; column < 9; column++)
                    cell(player, overflow, row).setItem(slot(row, column), before.get(Math.floorMod(row + direction, rows) * 9 + column));
            // With 4 rows, hotbar row 0 and direction -1, floorMod(-1, 4) gives 3. Direction 1
            // from row 3 wraps back to 0.
            overflow.hotbarRow(Math.floorMod(overflow.hotbarRow() + direction, rows));
            // This pushes the moved stacks to the client through the open menu before the new row
            // is announced.
            menu.broadcastChanges();
            ServerPlayNetworking.send(player, new State(overflow.hotbarRow()));
        }
        // Ack goes out whether or not anything moved. When the rotation happened, it follows
        // State.
        ServerPlayNetworking.send(player, new Ack(request.sequence(), accepted));
    }

    /** Bank row 0 is the hotbar, rows 1 to 3 the vanilla storage rows, rows 4 and 5 the overflow rows. */
    private static Container cell(ServerPlayer player, SanctuaryOverflowContainer overflow, int row) {
        return row < 4 ? player.getInventory() : overflow;
    }

    private static int slot(int row, int column) {
        // Row 2, column 5 maps to vanilla slot 23. Row 5, column 5 maps to overflow slot 9 * 1 + 5
        // = 14. Rows 4 and 5 together cover overflow slots 0 to 17.
        return row == 0 ? column : row < 4 ? 9 * row + column : 9 * (row - 4) + column;
    }
}
