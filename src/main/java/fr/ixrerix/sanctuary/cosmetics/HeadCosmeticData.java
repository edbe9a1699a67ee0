package fr.ixrerix.sanctuary.cosmetics;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.BlockItemStateProperties;
import net.minecraft.world.level.block.AbstractBedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;

/** The block a worn item stands for. */
public final class HeadCosmeticData {
    private HeadCosmeticData() {
    }

    /** The block item's state with its block-state component applied; null for items that place no block. */
    public static BlockState state(ItemStack stack) {
        // Without a block-state component the block's default state is used unchanged.
        return stack.getItem() instanceof BlockItem item
                ? stack.getOrDefault(DataComponents.BLOCK_STATE, BlockItemStateProperties.EMPTY).apply(item.getBlock().defaultBlockState())
                : null;
    }

    /** The state as worn: a bed is worn as its foot. */
    public static BlockState mounted(BlockState state) {
        // Only the bed part changes; facing and every other property are kept.
        return state.getBlock() instanceof AbstractBedBlock ? state.setValue(AbstractBedBlock.PART, BedPart.FOOT) : state;
    }
}
