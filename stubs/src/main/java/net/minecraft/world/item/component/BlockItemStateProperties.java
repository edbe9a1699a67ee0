// Minecraft stand-in: block state properties a block item carries, applied when it is placed.
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public record BlockItemStateProperties(Map<String, String> properties) {
	public static final BlockItemStateProperties EMPTY = new BlockItemStateProperties(Map.of());
	public static final Codec<BlockItemStateProperties> CODEC = CompoundTag.CODEC.xmap(t -> { Map<String, String> m = new TreeMap<>(); t.keySet().forEach(k -> m.put(k, t.getStringOr(k, ""))); return new BlockItemStateProperties(m); }, p -> { CompoundTag t = new CompoundTag(); p.properties.forEach(t::putString); return t; });
	public <T extends Comparable<T>> BlockItemStateProperties with(Property<T> property, BlockState state) { Map<String, String> m = new TreeMap<>(properties); m.put(property.getName(), property.getName(state.getValue(property))); return new BlockItemStateProperties(m); }
	public BlockState apply(BlockState state) { for (Property<?> p : state.getProperties()) state = set(state, p); return state; }
	private <T extends Comparable<T>> BlockState set(BlockState state, Property<T> p) { String v = properties.get(p.getName()); return v == null ? state : p.getValue(v).map(x -> state.setValue(p, x)).orElse(state); }
}
