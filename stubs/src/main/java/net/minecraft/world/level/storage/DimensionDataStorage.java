// Minecraft stand-in: a level's saved data, read from and written to the world's save.
package net.minecraft.world.level.storage;

import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.saveddata.*;

public class DimensionDataStorage {
	private final Map<String, CompoundTag> saved;
	private final Map<SavedDataType<?>, SavedData> loaded = new HashMap<>();
	public DimensionDataStorage(Map<String, CompoundTag> saved) { this.saved = saved; }
	@SuppressWarnings("unchecked") public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		return (T) loaded.computeIfAbsent(type, t -> saved.containsKey(type.id()) ? type.codec().decode(saved.get(type.id()).get("data")) : type.constructor().get());
	}
	/**
	 * Writes every loaded entry, where Minecraft saves only data marked dirty.
	 */
	public void saveAll() { loaded.forEach((type, data) -> saved.put(type.id(), wrap(type, data))); }
	@SuppressWarnings("unchecked") private static <T extends SavedData> CompoundTag wrap(SavedDataType<T> type, SavedData data) { CompoundTag tag = new CompoundTag(); tag.store("data", type.codec(), (T) data); return tag; }
}
