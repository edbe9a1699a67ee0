// Stand-in for Minecraft: a block item being placed; the block goes beside the clicked face unless the clicked block is replaceable.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
	private final BlockPos placePos;
	public BlockPlaceContext(UseOnContext context) {
		super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
		BlockPos clicked = context.getHitResult().getBlockPos();
		placePos = getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(context.getClickedFace());
	}
	@Override public BlockPos getClickedPos() { return placePos; }
	public boolean canPlace() { return getLevel().getBlockState(placePos).isAir(); }
}
