// Minecraft stand-in: an entity's values that the client copy mirrors.
package net.minecraft.network.syncher;

import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public final class SynchedEntityData {
	private static final Map<Class<?>, Integer> COUNTS = new HashMap<>();
	private final Entity entity;
	private final Map<Integer, Object> values;
	private final Map<Integer, EntityDataAccessor<?>> keys;
	private SynchedEntityData(Entity entity, Map<Integer, Object> values, Map<Integer, EntityDataAccessor<?>> keys) { this.entity = entity; this.values = values; this.keys = keys; }
	public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
		// Ids here are per-class counts plus 1000 for each superclass level, unlike the game,
		// which numbers ids from 0 on from the superclass's last id and caps them at 254.
		int id = COUNTS.merge(owner, 1, Integer::sum) + 1000 * depth(owner);
		return new EntityDataAccessor<>(id, serializer);
	}
	private static int depth(Class<?> c) { int d = 0; while ((c = c.getSuperclass()) != null) d++; return d; }
	@SuppressWarnings("unchecked") public <T> T get(EntityDataAccessor<T> key) { return (T) values.get(key.id()); }
	/**
	 * This stub always stores the value and notifies the entity, while the game does so only when
	 * the value changes or the set is forced.
	 */
	public <T> void set(EntityDataAccessor<T> key, T value) { values.put(key.id(), value); entity.onSyncedDataUpdated(key); }
	public Map<EntityDataAccessor<?>, Object> packAll() { Map<EntityDataAccessor<?>, Object> packed = new HashMap<>(); keys.values().forEach(key -> packed.put(key, copy(key))); return packed; }
	private <T> T copy(EntityDataAccessor<T> key) { return key.serializer().copy().apply(get(key)); }
	@SuppressWarnings("unchecked") public void assignValues(Map<EntityDataAccessor<?>, Object> packed) {
		packed.forEach((key, value) -> { if (!same(values.get(key.id()), value)) set((EntityDataAccessor<Object>) key, value); });
	}
	private static boolean same(Object a, Object b) { return a instanceof ItemStack x && b instanceof ItemStack y ? ItemStack.matches(x, y) : Objects.equals(a, b); }
	public static final class Builder {
		private final Entity entity;
		private final Map<Integer, Object> values = new HashMap<>();
		private final Map<Integer, EntityDataAccessor<?>> keys = new HashMap<>();
		public Builder(Entity entity) { this.entity = entity; }
		public <T> Builder define(EntityDataAccessor<T> key, T value) { values.put(key.id(), value); keys.put(key.id(), key); return this; }
		public SynchedEntityData build() { return new SynchedEntityData(entity, values, keys); }
	}
}
