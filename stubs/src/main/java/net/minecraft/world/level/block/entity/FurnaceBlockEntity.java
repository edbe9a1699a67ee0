// Stand-in for Minecraft: the block entity of a furnace, smoker or blast furnace, cooking by its block's recipe type.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
	public FurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType recipeType) { super(type, pos, state, recipeType); }
}
