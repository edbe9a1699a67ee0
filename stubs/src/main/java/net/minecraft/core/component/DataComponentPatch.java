// Minecraft stand-in: the components a stack sets or removes against its item's defaults.
package net.minecraft.core.component;

import java.util.*;

public final class DataComponentPatch {
	final Map<DataComponentType<?>, Optional<?>> changes;
	public DataComponentPatch(Map<DataComponentType<?>, Optional<?>> changes) { this.changes = new LinkedHashMap<>(changes); }
	public Map<DataComponentType<?>, Optional<?>> changes() { return Map.copyOf(changes); }
}
