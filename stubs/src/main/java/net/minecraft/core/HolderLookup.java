// Minecraft stand-in: lookup of registries while saving and loading.
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {}
	Provider BUILT_IN = new Provider() {};
}
