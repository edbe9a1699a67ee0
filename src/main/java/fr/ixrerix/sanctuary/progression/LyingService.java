package fr.ixrerix.sanctuary.progression;

import net.minecraft.world.entity.player.Player;

/** Players lying down; a lying pose would come from a bed or a mat, and nothing here lays a player down. */
public final class LyingService {
    private LyingService() {
    }

    /**
     * Always false, whatever the player.
     */
    public static boolean active(Player player) {
        return false;
    }
}
