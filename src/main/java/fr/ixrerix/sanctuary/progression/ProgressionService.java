package fr.ixrerix.sanctuary.progression;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

/** Each server's progression session, open while the server runs. */
public final class ProgressionService {
    private static final Map<MinecraftServer, Session> SESSIONS = new WeakHashMap<>();

    /** A server's progression; features stand down while it is not healthy. */
    public static final class Session {
        public boolean healthy = true;
    }

    private ProgressionService() {
    }

    public static void register() {
        ServerLifecycleEvents.SERVER_STARTED.register(server -> SESSIONS.put(server, new Session()));
        ServerLifecycleEvents.SERVER_STOPPED.register(SESSIONS::remove);
        ProgressEffects.register();
    }

    public static Session session(MinecraftServer server) {
        return SESSIONS.get(server);
    }

    public static Component label(String key) {
        return Component.translatable("screen.sanctuary.progression." + key);
    }
}
