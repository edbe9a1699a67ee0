// Minecraft stand-in: a true/false property.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

public final class BooleanProperty extends Property<Boolean> {
	/**
	 * Lists false first; Minecraft lists true first.
	 */
	private BooleanProperty(String name) { super(name, List.of(false, true)); }
	public static BooleanProperty create(String name) { return new BooleanProperty(name); }
	@Override public String getName(Boolean value) { return value.toString(); }
}
