// Stand-in for Minecraft: a list of save values.
package net.minecraft.nbt;

import java.util.ArrayList;

public final class ListTag extends ArrayList<Tag> implements Tag {
	@Override public ListTag copy() { ListTag copy = new ListTag(); for (Tag t : this) copy.add(t.copy()); return copy; }
}
