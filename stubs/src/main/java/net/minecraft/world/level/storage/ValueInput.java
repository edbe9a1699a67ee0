// Minecraft stand-in: reads save data from a compound.
package net.minecraft.world.level.storage;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.nbt.*;

/**
 * ValueInput is an interface in Minecraft; a class here.
 */
public class ValueInput {
	private final CompoundTag tag;
	ValueInput(CompoundTag tag) { this.tag = tag; }
	public <T> Optional<T> read(String key, Codec<T> codec) { return tag.read(key, codec); }
	public int getIntOr(String key, int fallback) { return tag.getIntOr(key, fallback); }
	public String getStringOr(String key, String fallback) { return tag.getStringOr(key, fallback); }
}
