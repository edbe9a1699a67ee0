package fr.ixrerix.sanctuary.client;

import fr.ixrerix.sanctuary.progression.ProgressEffects;
import fr.ixrerix.sanctuary.progression.ProgressionPayloads;

import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/** The progress this server sent the client, and the client's progression actions. */
public final class ProgressionClient {
    /** Six rows and revision 0 until the server says otherwise. */
    public static ProgressionPayloads.Progress progress = new ProgressionPayloads.Progress(6, 0);
    /**
     * True only after this connection's server has sent its progress.
     */
    private static boolean active;

    private ProgressionClient() {
    }

    static void register() {
        ClientPlayNetworking.registerGlobalReceiver(ProgressionPayloads.Progress.TYPE, (payload, context) -> {
            // The last progress stays after leaving; active() tells whether it came from the
            // current server.
            progress = payload;
            active = true;
        });
        // Each connection starts without progress until its server sends some.
        ClientConfigurationConnectionEvents.INIT.register((handler, client) -> active = false);
        // Progress effects are switched on when joining a world and off when leaving it.
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> ProgressEffects.client(client.player, true));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ProgressEffects.client(client.player, false));
    }

    public static boolean active() {
        return active;
    }

    public static void action(String name) {
        // Sends the action's name to the server as it is.
        ClientPlayNetworking.send(new ProgressionPayloads.Action(name));
    }
}
