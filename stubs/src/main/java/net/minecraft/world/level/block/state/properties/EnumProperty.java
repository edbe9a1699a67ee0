// Minecraft stand-in: a property over enum constants named by StringRepresentable.
package net.minecraft.world.level.block.state.properties;

import java.util.*;
import net.minecraft.util.*;

public final class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
	/**
	 * Unlike Minecraft, no check here that the serialized names are distinct.
	 */
	private EnumProperty(String name, List<T> values) { super(name, values); }
	public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type) { return new EnumProperty<>(name, List.of(type.getEnumConstants())); }
	@SafeVarargs public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> create(String name, Class<T> type, T... values) { return new EnumProperty<>(name, List.of(values)); }
	@Override public String getName(T value) { return value.getSerializedName(); }
}
