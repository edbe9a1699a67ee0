package fr.ixrerix.sanctuary.progression;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.world.entity.player.Player;

/** A player's progression effects, present from the moment the player joins until they leave. */
public final class ProgressEffects {
    /**
     * Weak keys let a player object that nothing else holds drop its effects.
     */
    private static final Map<Player, ProgressEffects> EFFECTS = new WeakHashMap<>();

    private ProgressEffects() {
    }

    static void register() {
        // A join replaces any effects left from before, so each session starts fresh.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> EFFECTS.put(handler.player, new ProgressEffects()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> EFFECTS.remove(handler.player));
    }

    /** The client's own player has its effects from joining until it leaves, as server players do. */
    public static void client(Player player, boolean joined) {
        if (joined) EFFECTS.put(player, new ProgressEffects()); else EFFECTS.remove(player);
    }

    public static ProgressEffects get(Player player) {
        // Null for a player that has not joined or has already left.
        return EFFECTS.get(player);
    }
}
