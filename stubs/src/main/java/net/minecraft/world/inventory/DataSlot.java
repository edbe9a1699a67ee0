// Minecraft stand-in: an int a menu keeps in sync with the client.
package net.minecraft.world.inventory;

public abstract class DataSlot {
	private int previous;
	public abstract int get();
	public abstract void set(int value);
	public boolean checkAndClearUpdateFlag() { int now = get(); boolean changed = now != previous; previous = now; return changed; }
}
