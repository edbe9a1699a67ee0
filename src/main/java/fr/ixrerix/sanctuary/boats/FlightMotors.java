package fr.ixrerix.sanctuary.boats;

import net.minecraft.world.entity.Entity;

/** Motors that fly a boat; a motor would be built onto a boat, and nothing here builds one. */
public final class FlightMotors {
    private FlightMotors() {
    }

    /** The kind of flight motor an entity is, or null. */
    public static Object kind(Entity entity) {
        // Always null, so no entity is ever taken for a motor.
        return null;
    }
}
