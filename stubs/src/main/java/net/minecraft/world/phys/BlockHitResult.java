// Minecraft stand-in: where a click hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.*;

public final class BlockHitResult {
	private final Vec3 location;
	private final Direction direction;
	private final BlockPos pos;
	/**
	 * No isInside() getter here, unlike Minecraft's BlockHitResult.
	 */
	private final boolean inside;
	public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) { this.location = location; this.direction = direction; this.pos = pos; this.inside = inside; }
	public Vec3 getLocation() { return location; }
	public Direction getDirection() { return direction; }
	public BlockPos getBlockPos() { return pos; }
}
