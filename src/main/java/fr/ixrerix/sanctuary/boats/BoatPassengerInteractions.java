package fr.ixrerix.sanctuary.boats;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

/** How passengers of one boat treat each other. */
public final class BoatPassengerInteractions {
    private BoatPassengerInteractions() {
    }

    /** Both ride the same boat. */
    public static boolean aboardTogether(Entity first, Entity second) {
        // False whenever the first entity rides nothing or something other than a boat, whatever
        // the second rides.
        return first.getVehicle() instanceof AbstractBoat boat && second.getVehicle() == boat;
    }
}
