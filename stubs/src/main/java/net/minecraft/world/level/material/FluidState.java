// Minecraft stand-in: the fluid a block holds, if any.
package net.minecraft.world.level.material;

import net.minecraft.tags.*;

public record FluidState(Fluid type) {
	public static final FluidState EMPTY = new FluidState(null);
	public boolean isEmpty() { return type == null; }
	public boolean is(TagKey<Fluid> tag) { return type != null && tag.contains(type); }
}
