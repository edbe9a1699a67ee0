// Minecraft stand-in: what hurt an entity, and who.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;

public record DamageSource(String type, Entity entity) { public Entity getEntity() { return entity; } }
