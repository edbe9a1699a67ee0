// Minecraft stand-in: the entity type tags.
package net.minecraft.tags;

import net.minecraft.world.entity.*;

public final class EntityTypeTags {
	public static final TagKey<EntityType<?>> BURN_IN_DAYLIGHT = TagKey.of("burn_in_daylight", EntityTypes.ZOMBIE);
}
