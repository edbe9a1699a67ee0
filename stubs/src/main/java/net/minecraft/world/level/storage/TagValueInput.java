// Minecraft stand-in: makes a ValueInput over a compound.
package net.minecraft.world.level.storage;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.util.*;

public final class TagValueInput {
	/**
	 * The reporter and registries are ignored here; Minecraft reads through them.
	 */
	public static ValueInput create(ProblemReporter reporter, HolderLookup.Provider registries, CompoundTag tag) { return new ValueInput(tag); }
}
