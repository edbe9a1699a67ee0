// Minecraft stand-in: writes save data into a compound.
package net.minecraft.world.level.storage;

import com.mojang.serialization.*;
import net.minecraft.nbt.*;

/**
 * ValueOutput is an interface in Minecraft; a class here.
 */
public class ValueOutput {
	private final CompoundTag tag;
	public ValueOutput(CompoundTag tag) { this.tag = tag; }
	public <T> void store(String key, Codec<T> codec, T value) { tag.store(key, codec, value); }
	public void putInt(String key, int v) { tag.putInt(key, v); }
	public void putString(String key, String v) { tag.putString(key, v); }
	public void putBoolean(String key, boolean v) { tag.putBoolean(key, v); }
}
