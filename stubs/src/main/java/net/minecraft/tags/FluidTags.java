// Stand-in for Minecraft: the fluid tags.
package net.minecraft.tags;

import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
	public static final TagKey<Fluid> WATER = TagKey.of("water", LiquidBlock.WATER), LAVA = TagKey.of("lava", LiquidBlock.LAVA);
	private FluidTags() {}
}
