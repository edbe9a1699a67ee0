package fr.ixrerix.sanctuary.familiar;

import net.minecraft.server.level.ServerPlayer;

/** Duels between familiars; a duel would be started by a challenge, and nothing here makes one. */
public final class FamiliarDuels {
    private FamiliarDuels() {
    }

    public static boolean fighting(ServerPlayer player) {
        // Always false: no player is ever in a duel.
        return false;
    }
}
