// Minecraft stand-in: where a click hit an entity.
package net.minecraft.world.phys;

import net.minecraft.world.entity.*;

public record EntityHitResult(Entity getEntity, Vec3 getLocation) {}
