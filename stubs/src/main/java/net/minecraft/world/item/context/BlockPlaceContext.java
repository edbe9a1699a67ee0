// Minecraft stand-in: a block item being placed.
package net.minecraft.world.item.context;

import net.minecraft.core.*;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos placePos;
	public BlockPlaceContext(UseOnContext context) {
		super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
		BlockPos clicked = context.getHitResult().getBlockPos();
		// Minecraft tests canBeReplaced, not isAir, here and in canPlace.
		placePos = getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(context.getClickedFace());
	}
	@Override public BlockPos getClickedPos() { return placePos; }
	public boolean canPlace() { return getLevel().getBlockState(placePos).isAir(); }
}
