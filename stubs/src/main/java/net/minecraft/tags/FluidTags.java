// Minecraft stand-in: the fluid tags.
package net.minecraft.tags;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;

public final class FluidTags {
	/**
	 * Members are fixed in code here, whereas in Minecraft a tag's members come from data packs.
	 */
	public static final TagKey<Fluid> WATER = TagKey.of("water", LiquidBlock.WATER), LAVA = TagKey.of("lava", LiquidBlock.LAVA);
}
