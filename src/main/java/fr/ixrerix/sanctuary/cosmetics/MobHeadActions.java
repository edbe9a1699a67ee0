package fr.ixrerix.sanctuary.cosmetics;

import net.minecraft.world.damagesource.DamageSource;

/** What a mob head worn by a familiar does; nothing here puts a head on a familiar, so there is none. */
public final class MobHeadActions {
    private MobHeadActions() {
    }

    /** Whether a worn head is moving the familiar by itself. */
    public static boolean propelling(FamiliarEntity pet) {
        // Always false, so no head ever moves a familiar.
        return false;
    }

    /** A worn head's answer to a hit or a tap. */
    public static void activate(FamiliarEntity pet, DamageSource source, boolean tapped) {
    }
}
