// Minecraft stand-in: free-form compound data on an item.
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.core.component.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;

public final class CustomData {
	public static final CustomData EMPTY = new CustomData(new CompoundTag());
	public static final Codec<CustomData> CODEC = Codec.of(d -> d.tag.copy(), v -> of((CompoundTag) v));
	private final CompoundTag tag;
	private CustomData(CompoundTag tag) { this.tag = tag; }
	public static CustomData of(CompoundTag tag) { return new CustomData(tag.copy()); }
	public CompoundTag copyTag() { return tag.copy(); }
	public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> edit) {
		CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
		edit.accept(tag);
		stack.set(type, tag.isEmpty() ? null : new CustomData(tag));
	}
	@Override public boolean equals(Object o) { return o instanceof CustomData d && d.tag.equals(tag); }
	@Override public int hashCode() { return tag.hashCode(); }
	@Override public String toString() { return tag.toString(); }
}
