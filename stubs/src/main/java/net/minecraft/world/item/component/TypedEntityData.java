// Minecraft stand-in: block entity data carried by an item, tagged with its block entity type.
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.entity.*;

public final class TypedEntityData<T> {
	public static final Codec<TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_CODEC = Codec.of(d -> {
		CompoundTag tag = d.tag.copy();
		tag.putString("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(d.type).toString());
		return tag;
	}, v -> {
		CompoundTag tag = ((CompoundTag) v).copy();
		BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Identifier.parse(tag.getStringOr("id", "")));
		if (type == null) throw new IllegalArgumentException("Unknown block entity type: " + tag);
		tag.remove("id");
		return of(type, tag);
	});
	private final T type;
	private final CompoundTag tag;
	private TypedEntityData(T type, CompoundTag tag) { this.type = type; this.tag = tag; }
	public static <T> TypedEntityData<T> of(T type, CompoundTag tag) { return new TypedEntityData<>(type, tag.copy()); }
	public T type() { return type; }
	public CompoundTag getUnsafe() { return tag; }
	public void loadInto(BlockEntity entity, HolderLookup.Provider registries) { entity.loadWithComponents(tag.copy(), registries); }
	@Override public boolean equals(Object o) { return o instanceof TypedEntityData<?> d && d.type == type && d.tag.equals(tag); }
	@Override public int hashCode() { return System.identityHashCode(type) * 31 + tag.hashCode(); }
}
