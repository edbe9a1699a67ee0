// Minecraft stand-in: a kind of item component, with the codec that saves it.
package net.minecraft.core.component;

import com.mojang.serialization.*;
import java.util.*;

public final class DataComponentType<T> {
	static final Map<String, DataComponentType<?>> BY_NAME = new HashMap<>();
	private final String name;
	private final Codec<T> codec;
	public DataComponentType(String name, Codec<T> codec) { this.name = name; this.codec = codec; BY_NAME.put(name, this); }
	public static DataComponentType<?> byName(String name) { return BY_NAME.get(name); }
	public String name() { return name; }
	public Codec<T> codec() { return codec; }
	@Override public String toString() { return "minecraft:" + name; }
}
