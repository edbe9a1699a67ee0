// Minecraft stand-in: a named set of registry entries.
package net.minecraft.tags;

import java.util.*;
import net.minecraft.resources.*;

/**
 * Members are the fixed set given to of. Minecraft's key holds no members, and the tag's contents
 * come from loaded data.
 */
public record TagKey<T>(Identifier location, Set<T> members) {
	@SafeVarargs public static <T> TagKey<T> of(String name, T... members) { return new TagKey<>(Identifier.withDefaultNamespace(name), Set.of(members)); }
	public boolean contains(Object value) { return members.contains(value); }
}
