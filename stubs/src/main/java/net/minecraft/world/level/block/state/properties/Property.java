// Minecraft stand-in: a block state property with a fixed list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

/**
 * Compared by identity; Minecraft's Property equals by name and value class.
 */
public abstract class Property<T extends Comparable<T>> {
	private final String name;
	private final List<T> values;
	protected Property(String name, List<T> values) { this.name = name; this.values = List.copyOf(values); }
	public String getName() { return name; }
	public List<T> getPossibleValues() { return values; }
	public abstract String getName(T value);
	public Optional<T> getValue(String name) { return values.stream().filter(v -> getName(v).equals(name)).findFirst(); }
	@Override public String toString() { return name; }
}
