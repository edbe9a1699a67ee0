package fr.ixrerix.sanctuary.familiar;

import fr.ixrerix.sanctuary.cosmetics.FamiliarEntity;

/** Techniques a familiar learns in battle; with no battle here, none advance. */
public final class FamiliarTechniques {
    private FamiliarTechniques() {
    }

    /**
     * Has an empty body, so calling it never changes the familiar.
     */
    public static void advance(FamiliarEntity pet) {
    }
}
