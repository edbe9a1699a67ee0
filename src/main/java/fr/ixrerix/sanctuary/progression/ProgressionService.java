/*
 * Keeps one progression Session per running server and, for each player, the unlocked inventory
 * rows and a revision counter, sending both to the client in a Progress payload. register must run
 * once at startup. It hooks server start and stop to create and drop sessions, installs the
 * effects join and leave hooks, registers both payload types, and listens for client actions. The
 * only action it acts on is "refresh". The player is also synced on joining and after every
 * setInventoryRows call.
 */
package fr.ixrerix.sanctuary.progression;

import com.mojang.serialization.Codec;

import fr.ixrerix.sanctuary.SanctuaryMod;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Each server's progression session and each player's unlocked inventory rows. */
public final class ProgressionService {
    /**
     * Weak keys, so a server object no longer referenced elsewhere is not held here.
     */
    private static final Map<MinecraftServer, Session> SESSIONS = new WeakHashMap<>();
    /** Unlocked inventory rows, 1 to 6, saved with the player; all six unless a lower value is stored. */
    private static final AttachmentType<Integer> INVENTORY_ROWS = AttachmentRegistry.create(SanctuaryMod.id("inventory_rows"),
            builder -> builder.persistent(Codec.INT));
    /**
     * Not saved with the player, so a new ServerPlayer object starts again at revision 0.
     */
    private static final Map<ServerPlayer, Integer> REVISIONS = new WeakHashMap<>();

    /** A server's progression; features stand down while it is not healthy. */
    public static final class Session {
        /**
         * Starts true for each new session.
         */
        public boolean healthy = true;
    }

    private ProgressionService() {
    }

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> SESSIONS.put(server, new Session()));
        ServerLifecycleEvents.SERVER_STOPPED.register(SESSIONS::remove);
        ProgressEffects.register();
        // Both payload types are registered here, with their codecs, before the receiver below and
        // the join sync send them.
        PayloadTypeRegistry.serverboundPlay().register(ProgressionPayloads.Action.TYPE, ProgressionPayloads.Action.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(ProgressionPayloads.Progress.TYPE, ProgressionPayloads.Progress.CODEC);
        // The handler queues its work on the server thread. Any name other than "refresh" is
        // ignored.
        ServerPlayNetworking.registerGlobalReceiver(ProgressionPayloads.Action.TYPE, (action, context) -> context.server().execute(() -> {
            if (action.name().equals("refresh")) sync(context.player());
        }));
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> sync(handler.player));
    }

    public static Session session(MinecraftServer server) {
        // Null before SERVER_STARTED has fired for this server, and after SERVER_STOPPED.
        return SESSIONS.get(server);
    }

    public static Component label(String key) {
        // For example, label("rows") gives the translation key
        // "screen.sanctuary.progression.rows".
        return Component.translatable("screen.sanctuary.progression." + key);
    }

    public static int inventoryRows(ServerPlayer player) {
        // Nothing attached gives 6. A stored 0 reads as 1, and a stored 9 reads as 6.
        return Math.clamp(player.getAttachedOrElse(INVENTORY_ROWS, 6), 1, 6);
    }

    public static int revision(ServerPlayer player) {
        return REVISIONS.getOrDefault(player, 0);
    }

    /** Stores the player's unlocked rows; the revision grows and the client gets the new progress. */
    public static void setInventoryRows(ServerPlayer player, int rows) {
        player.setAttached(INVENTORY_ROWS, Math.clamp(rows, 1, 6));
        // An absent entry becomes 1, and later calls add 1 each, so the revision runs 0, 1, 2 and
        // so on.
        REVISIONS.merge(player, 1, Integer::sum);
        sync(player);
    }

    private static void sync(ServerPlayer player) {
        ServerPlayNetworking.send(player, new ProgressionPayloads.Progress(inventoryRows(player), revision(player)));
    }
}
