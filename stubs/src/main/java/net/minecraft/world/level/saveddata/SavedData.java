// Minecraft stand-in: data a level saves beside its blocks.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
	/** Loaded data is written back whenever the world saves, changed or not. */
	public void setDirty() {}
}
