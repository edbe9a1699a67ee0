// Minecraft stand-in: a typed key of a loot context value.
package net.minecraft.util.context;

public final class ContextKey<T> {
	private final String name;
	public ContextKey(String name) { this.name = name; }
	@Override public String toString() { return name; }
}
