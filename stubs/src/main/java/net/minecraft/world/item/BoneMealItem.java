// Minecraft stand-in: bone meal, which grows the block it is used on.
package net.minecraft.world.item;

import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.block.*;

public class BoneMealItem extends Item {
	public BoneMealItem(Properties p) { super(p); }
	@Override public InteractionResult useOn(UseOnContext context) {
		var state = context.getLevel().getBlockState(context.getClickedPos());
		if (!(state.getBlock() instanceof BonemealableBlock block) || !(context.getLevel() instanceof ServerLevel level)) return InteractionResult.PASS;
		// Minecraft first checks isValidBonemealTarget and isBonemealSuccess; this stub always
		// grows.
		block.performBonemeal(level, level.getRandom(), context.getClickedPos(), state);
		context.getItemInHand().consume(1, context.getPlayer());
		return InteractionResult.SUCCESS;
	}
}
