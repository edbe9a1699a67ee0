// Minecraft stand-in: a change to an attribute, by id.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.*;

public record AttributeModifier(Identifier id, double amount, Operation operation) {
	/**
	 * Minecraft also has ADD_MULTIPLIED_BASE.
	 */
	public enum Operation { ADD_VALUE, ADD_MULTIPLIED_TOTAL }
}
