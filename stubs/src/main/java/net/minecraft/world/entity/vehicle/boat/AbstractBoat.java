// Minecraft stand-in: a boat.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

/**
 * An empty body with no floating, paddling or riding, unlike Minecraft's boats.
 */
public abstract class AbstractBoat extends Entity { protected AbstractBoat(EntityType<?> type, Level level) { super(type, level); } }
