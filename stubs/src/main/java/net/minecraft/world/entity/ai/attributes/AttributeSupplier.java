// Minecraft stand-in: the attributes a kind of entity starts with, and the default for each kind.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.*;

public final class AttributeSupplier {
	private static final Map<EntityType<?>, Map<Attribute, Double>> DEFAULTS = new HashMap<>();
	public static void register(EntityType<?> type, Builder builder) { DEFAULTS.put(type, Map.copyOf(builder.values)); }
	/**
	 * Unregistered types get these values, but Minecraft gives them none.
	 */
	public static Map<Attribute, Double> forType(EntityType<?> type) { return DEFAULTS.getOrDefault(type, Map.of(Attributes.MAX_HEALTH, 10.0, Attributes.MOVEMENT_SPEED, 0.25)); }
	public static final class Builder {
		private final Map<Attribute, Double> values = new HashMap<>();
		public Builder add(Attribute attribute, double value) { values.put(attribute, value); return this; }
		public Builder add(Attribute attribute) { return add(attribute, attribute.defaultValue()); }
	}
}
