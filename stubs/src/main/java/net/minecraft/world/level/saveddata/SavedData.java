// Stand-in for Minecraft: data a level saves beside its blocks.
package net.minecraft.world.level.saveddata;

public abstract class SavedData {
	private boolean dirty;
	public void setDirty() { dirty = true; }
	public boolean isDirty() { return dirty; }
}
