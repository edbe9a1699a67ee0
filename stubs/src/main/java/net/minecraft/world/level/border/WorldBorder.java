// Minecraft stand-in: the square border of the world, centred on 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.*;
import net.minecraft.world.phys.*;

public class WorldBorder {
	private double radius = 29999984;
	/**
	 * Excludes the minimum edge; Minecraft's test keeps x >= minX.
	 */
	public boolean isWithinBounds(double x, double z) { return Math.abs(x) < radius && Math.abs(z) < radius; }
	public boolean isWithinBounds(BlockPos pos) { return isWithinBounds(pos.getX() + 0.5, pos.getZ() + 0.5); }
	public boolean isWithinBounds(AABB box) { return isWithinBounds(box.minX, box.minZ) && isWithinBounds(box.maxX, box.maxZ); }
}
