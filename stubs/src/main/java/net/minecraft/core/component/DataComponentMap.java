// Minecraft stand-in: a set of item components.
package net.minecraft.core.component;

import java.util.*;

public final class DataComponentMap {
	final Map<DataComponentType<?>, Object> values;
	DataComponentMap(Map<DataComponentType<?>, Object> values) { this.values = Map.copyOf(values); }
	public static Builder builder() { return new Builder(); }
	@SuppressWarnings("unchecked") public <T> T get(DataComponentType<T> type) { return (T) values.get(type); }
	public Set<DataComponentType<?>> keySet() { return values.keySet(); }
	public static final class Builder {
		private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();
		/**
		 * A null value is ignored here, while the game's builder removes any value set earlier for
		 * that type.
		 */
		public <T> Builder set(DataComponentType<T> type, T value) { if (value != null) values.put(type, value); return this; }
		public DataComponentMap build() { return new DataComponentMap(values); }
	}
}
