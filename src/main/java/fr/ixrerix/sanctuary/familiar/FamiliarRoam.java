package fr.ixrerix.sanctuary.familiar;

import fr.ixrerix.sanctuary.cosmetics.FamiliarEntity;

import net.minecraft.world.phys.Vec3;

/** Keeps a familiar near its anchor: it heads back when it strays and wanders to nearby spots now and then. */
public final class FamiliarRoam {
    private Vec3 spot;
    private int nextSpot;

    public void tick(FamiliarEntity pet, Vec3 anchor) {
        // Flyers keep two blocks above the anchor.
        Vec3 centre = pet.motion().flies() ? anchor.add(0, 2, 0) : anchor;
        // The check uses squared distance, so 16 means four blocks. Beyond that the pet drops its
        // spot and heads straight back at full speed.
        if (pet.position().distanceToSqr(centre) > 16) {
            spot = null;
            pet.getNavigation().moveTo(centre.x, centre.y, centre.z, 1.0);
            return;
        }
        // A null spot covers the first tick, and every tick after a return or a reset.
        if (spot == null || pet.tickCount >= nextSpot) {
            // A new spot within three blocks of the anchor every 60 to 119 ticks.
            var random = pet.getRandom();
            spot = centre.add(random.nextDouble() * 6 - 3, 0, random.nextDouble() * 6 - 3);
            nextSpot = pet.tickCount + 60 + random.nextInt(60);
            pet.getNavigation().moveTo(spot.x, spot.y, spot.z, 0.8);
        }
    }

    /**
     * Forgets the spot, so the next tick picks a fresh one at once instead of resuming.
     */
    public void reset(FamiliarEntity pet) {
        spot = null;
        pet.getNavigation().stop();
    }

    /** Stops moving but keeps the spot, to go on from it later. */
    public void suspend(FamiliarEntity pet) {
        pet.getNavigation().stop();
    }
}
