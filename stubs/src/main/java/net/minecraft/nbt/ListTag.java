// Minecraft stand-in: a list of save values.
package net.minecraft.nbt;

import java.util.*;

public final class ListTag extends ArrayList<Tag> implements Tag {
	@Override public ListTag copy() { ListTag copy = new ListTag(); for (Tag t : this) copy.add(t.copy()); return copy; }
}
