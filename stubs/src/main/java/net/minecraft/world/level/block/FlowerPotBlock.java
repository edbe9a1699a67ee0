// Minecraft stand-in: a flower pot, empty or holding a plant.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public class FlowerPotBlock extends Block {
	private static final Map<Block, Block> POTTED = new HashMap<>();
	private final Block potted;
	public FlowerPotBlock(Block potted, Properties p) { super(p); this.potted = potted; POTTED.put(potted, this); }
	public Block getPotted() { return potted; }
	@Override protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		Block pot = stack.getItem() instanceof BlockItem item ? POTTED.get(item.getBlock()) : null;
		// A filled pot returns TRY_WITH_EMPTY_HAND rather than vanilla's CONSUME, and no
		// empty-hand use takes the plant back out.
		if (potted != Blocks.AIR || pot == null) return InteractionResult.TRY_WITH_EMPTY_HAND;
		level.setBlock(pos, pot.defaultBlockState(), 3);
		stack.consume(1, player);
		return InteractionResult.SUCCESS;
	}
}
