// Minecraft stand-in: a registry entry, which can be tested against tags.
package net.minecraft.core;

import net.minecraft.tags.*;

public record Holder<T>(T value) { public boolean is(TagKey<T> tag) { return tag.contains(value); } }
