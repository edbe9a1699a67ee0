package fr.ixrerix.sanctuary.familiar;

import fr.ixrerix.sanctuary.cosmetics.FamiliarEntity;

/** A familiar's battle brain, in control during a battle; nothing here starts a battle, so it never is. */
public final class FamiliarBrain {
    private FamiliarBrain() {
    }

    public static boolean controls(FamiliarEntity pet) {
        // Always false, so the battle brain never takes over.
        return false;
    }

    public static void tick(FamiliarEntity pet) {
    }
}
