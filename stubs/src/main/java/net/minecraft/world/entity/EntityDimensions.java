// Minecraft stand-in: an entity's box size and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.*;

/**
 * Eye height defaults to 0.85 of the height, as in Minecraft.
 */
public record EntityDimensions(float width, float height, float eyeHeight) {
	public static EntityDimensions scalable(float width, float height) { return new EntityDimensions(width, height, height * 0.85F); }
	public EntityDimensions withEyeHeight(float eyeHeight) { return new EntityDimensions(width, height, eyeHeight); }
	public EntityDimensions scale(float f) { return new EntityDimensions(width * f, height * f, eyeHeight * f); }
	public AABB makeBoundingBox(Vec3 pos) { return new AABB(pos.x - width / 2, pos.y, pos.z - width / 2, pos.x + width / 2, pos.y + height, pos.z + width / 2); }
}
