// Stand-in for Minecraft: a boat; none is placed here.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;

public abstract class AbstractBoat extends Entity { protected AbstractBoat(EntityType<?> type, Level level) { super(type, level); } }
