// Minecraft stand-in: the attributes the mod reads and sets.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
	public static final Attribute MAX_HEALTH = new Attribute("max_health", 20), MOVEMENT_SPEED = new Attribute("movement_speed", 0.7), FLYING_SPEED = new Attribute("flying_speed", 0.4), FOLLOW_RANGE = new Attribute("follow_range", 32), STEP_HEIGHT = new Attribute("step_height", 0.6);
}
