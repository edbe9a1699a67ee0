// Minecraft stand-in: named save values.
package net.minecraft.nbt;

import com.mojang.serialization.*;
import java.util.*;

public final class CompoundTag implements Tag {
	public static final Codec<CompoundTag> CODEC = Codec.of(CompoundTag::copy, data -> {
		if (data instanceof CompoundTag tag) return tag.copy();
		throw new IllegalArgumentException("Not a compound: " + data);
	});
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void put(String key, Tag value) { values.put(key, value); }
	public void putInt(String key, int v) { values.put(key, v); }
	public void putDouble(String key, double v) { values.put(key, v); }
	public void putBoolean(String key, boolean v) { values.put(key, v); }
	public void putString(String key, String v) { values.put(key, v); }
	/**
	 * This stub copies the array on put and get, while the game's int array tag keeps and returns
	 * the same array.
	 */
	public void putIntArray(String key, int[] v) { values.put(key, v.clone()); }
	public Object get(String key) { return values.get(key); }
	public boolean contains(String key) { return values.containsKey(key); }
	public void remove(String key) { values.remove(key); }
	public Set<String> keySet() { return values.keySet(); }
	public boolean isEmpty() { return values.isEmpty(); }
	private <T> Optional<T> typed(String key, Class<T> type) { return Optional.ofNullable(values.get(key)).filter(type::isInstance).map(type::cast); }
	private Optional<Number> number(String key) { return typed(key, Number.class); }
	public Optional<Integer> getInt(String key) { return number(key).map(Number::intValue); }
	public int getIntOr(String key, int fallback) { return getInt(key).orElse(fallback); }
	public double getDoubleOr(String key, double fallback) { return number(key).map(Number::doubleValue).orElse(fallback); }
	public boolean getBooleanOr(String key, boolean fallback) { return typed(key, Boolean.class).orElse(fallback); }
	public Optional<String> getString(String key) { return typed(key, String.class); }
	public String getStringOr(String key, String fallback) { return getString(key).orElse(fallback); }
	public Optional<int[]> getIntArray(String key) { return typed(key, int[].class).map(int[]::clone); }
	public Optional<CompoundTag> getCompound(String key) { return typed(key, CompoundTag.class); }
	public CompoundTag getCompoundOrEmpty(String key) { return getCompound(key).orElseGet(CompoundTag::new); }
	public Optional<ListTag> getList(String key) { return typed(key, ListTag.class); }
	public ListTag getListOrEmpty(String key) { return getList(key).orElseGet(ListTag::new); }
	public <T> Optional<T> read(String key, Codec<T> codec) {
		Object data = values.get(key);
		if (data == null) return Optional.empty();
		try { return Optional.ofNullable(codec.decode(data)); } catch (RuntimeException e) { return Optional.empty(); }
	}
	public <T> void store(String key, Codec<T> codec, T value) { values.put(key, codec.encode(value)); }
	private static Object copyOf(Object v) { return v instanceof Tag t ? t.copy() : v instanceof int[] a ? a.clone() : v; }
	@Override public CompoundTag copy() { CompoundTag copy = new CompoundTag(); values.forEach((k, v) -> copy.values.put(k, copyOf(v))); return copy; }
	private static Object comparable(Object v) { return v instanceof int[] a ? Arrays.toString(a) : v; }
	private Map<String, Object> comparable() { Map<String, Object> m = new LinkedHashMap<>(); values.forEach((k, v) -> m.put(k, comparable(v))); return m; }
	@Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.comparable().equals(comparable()); }
	@Override public int hashCode() { return comparable().hashCode(); }
	/**
	 * This stub prints a Java map string, while the game prints SNBT text.
	 */
	@Override public String toString() { return comparable().toString(); }
}
