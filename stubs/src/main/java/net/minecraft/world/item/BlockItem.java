// Minecraft stand-in: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.world.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

public class BlockItem extends Item {
	private final Block block;
	public BlockItem(Block block, Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }
	public Block getBlock() { return block; }
	@Override public InteractionResult useOn(UseOnContext context) { return place(new BlockPlaceContext(context)); }
	public InteractionResult place(BlockPlaceContext context) {
		if (!context.canPlace()) return InteractionResult.FAIL;
		BlockState state = block.getStateForPlacement(context);
		Level level = context.getLevel();
		BlockPos pos = context.getClickedPos();
		// Minecraft also checks that the state can survive and is not blocked by entities, and
		// plays a place sound; this stub does neither.
		if (state == null || !level.setBlock(pos, state, 11)) return InteractionResult.FAIL;
		ItemStack stack = context.getItemInHand();
		BlockEntity entity = level.getBlockEntity(pos);
		if (entity != null) {
			// The block entity data the item carries is loaded into the new block entity, as the game does for placed items.
			var data = stack.get(DataComponents.BLOCK_ENTITY_DATA);
			if (data != null && data.type() == entity.getType()) data.loadInto(entity, level.registryAccess());
			entity.applyComponentsFromItemStack(stack);
			entity.setChanged();
			level.sendBlockUpdated(pos, state, state, 3);
		}
		block.setPlacedBy(level, pos, state, context.getPlayer(), stack);
		if (context.getPlayer() == null || !context.getPlayer().hasInfiniteMaterials()) stack.shrink(1);
		return InteractionResult.SUCCESS;
	}
}
