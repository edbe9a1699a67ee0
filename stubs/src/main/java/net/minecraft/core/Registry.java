// Minecraft stand-in: a registry of game content by identifier and numeric id.
package net.minecraft.core;

import java.util.*;
import java.util.stream.*;
import net.minecraft.resources.*;

public class Registry<T> implements Iterable<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final List<T> byId = new ArrayList<>();
	private final Map<Identifier, T> byKey = new LinkedHashMap<>();
	private final Map<T, Identifier> keys = new IdentityHashMap<>();
	private final Map<T, Integer> ids = new IdentityHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }
	/**
	 * Registration is accepted at any time here, where the game's registries reject it once they
	 * are frozen after startup.
	 */
	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		if (registry.byKey.containsKey(id) || registry.keys.containsKey(value)) throw new IllegalStateException("Duplicate registration of " + id + " in " + registry.key.location());
		registry.ids.put(value, registry.byId.size());
		registry.byId.add(value); registry.byKey.put(id, value); registry.keys.put(value, id);
		return value;
	}
	public Identifier getKey(T value) { return keys.get(value); }
	public T getValue(Identifier id) { return byKey.get(id); }
	public boolean containsKey(Identifier id) { return byKey.containsKey(id); }
	public int getId(T value) { return ids.getOrDefault(value, -1); }
	public T byId(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
	public int size() { return byId.size(); }
	public Set<Identifier> keySet() { return byKey.keySet(); }
	public Stream<T> stream() { return byId.stream(); }
	@Override public Iterator<T> iterator() { return byId.iterator(); }
}
