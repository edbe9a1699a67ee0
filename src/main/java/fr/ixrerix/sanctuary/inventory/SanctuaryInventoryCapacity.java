package fr.ixrerix.sanctuary.inventory;

import net.minecraft.world.entity.player.Player;

/** Whether the Sanctuary inventory applies to a player: in survival and adventure. */
public final class SanctuaryInventoryCapacity {
    private SanctuaryInventoryCapacity() {
    }

    /**
     * False in creative and spectator, true in every other game mode.
     */
    public static boolean active(Player player) {
        return !player.isCreative() && !player.isSpectator();
    }
}
