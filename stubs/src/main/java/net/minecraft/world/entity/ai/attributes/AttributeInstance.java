// Minecraft stand-in: an entity's value of an attribute, with its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.resources.*;

public class AttributeInstance {
	private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
	private double base;
	public AttributeInstance(double base) { this.base = base; }
	public void setBaseValue(double base) { this.base = base; }
	public AttributeModifier getModifier(Identifier id) { return modifiers.get(id); }
	public void addTransientModifier(AttributeModifier modifier) { modifiers.put(modifier.id(), modifier); }
	public void removeModifier(Identifier id) { modifiers.remove(id); }
	/**
	 * Not clamped to the attribute's range, as vanilla does.
	 */
	public double getValue() {
		double value = base;
		for (var m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
		for (var m : modifiers.values()) if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) value *= 1 + m.amount();
		return value;
	}
}
