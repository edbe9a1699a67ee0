// Stand-in for Minecraft: bone meal, which grows the block it is used on.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BonemealableBlock;

public class BoneMealItem extends Item {
	public BoneMealItem(Properties p) { super(p); }
	@Override public InteractionResult useOn(UseOnContext context) {
		var state = context.getLevel().getBlockState(context.getClickedPos());
		if (!(state.getBlock() instanceof BonemealableBlock block) || !(context.getLevel() instanceof ServerLevel level)) return InteractionResult.PASS;
		block.performBonemeal(level, level.getRandom(), context.getClickedPos(), state);
		context.getItemInHand().consume(1, context.getPlayer());
		return InteractionResult.SUCCESS;
	}
}
