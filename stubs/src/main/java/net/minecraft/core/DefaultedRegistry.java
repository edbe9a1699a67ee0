// Minecraft stand-in: a registry that answers its default entry for unknown keys and ids.
package net.minecraft.core;

import net.minecraft.resources.*;

public class DefaultedRegistry<T> extends Registry<T> {
	private final Identifier defaultKey;
	public DefaultedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) { super(key); this.defaultKey = Identifier.withDefaultNamespace(defaultKey); }
	@Override public T getValue(Identifier id) { T value = super.getValue(id); return value != null ? value : super.getValue(defaultKey); }
	@Override public T byId(int id) { T value = super.byId(id); return value != null ? value : super.getValue(defaultKey); }
	@Override public Identifier getKey(T value) { Identifier id = super.getKey(value); return id != null ? id : defaultKey; }
}
