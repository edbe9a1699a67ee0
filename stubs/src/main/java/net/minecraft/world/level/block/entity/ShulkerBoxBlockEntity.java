// Minecraft stand-in: a shulker box's 27 slots, copied to and from its item's container component.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.*;
import net.minecraft.world.level.block.state.*;

/**
 * Inherits the chest's ChestMenu here, while Minecraft opens a ShulkerBoxMenu, which refuses
 * shulker boxes in its slots.
 */
public class ShulkerBoxBlockEntity extends ChestBlockEntity {
	public ShulkerBoxBlockEntity(BlockPos pos, BlockState state) { super(BlockEntityType.SHULKER_BOX, pos, state); }
	@Override protected void applyImplicitComponents(ItemStack stack) { stack.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(items); }
	@Override protected void collectImplicitComponents(DataComponentMap.Builder components) { components.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items)); }
	@Override public void preRemoveSideEffects(BlockPos pos, BlockState state) {}
}
