// Minecraft stand-in: the block entity of a furnace, smoker or blast furnace.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.state.*;

public class FurnaceBlockEntity extends AbstractFurnaceBlockEntity {
	/**
	 * Takes any type and recipe type here, unlike Minecraft's, which is fixed to furnaces and
	 * smelting.
	 */
	public FurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType recipeType) { super(type, pos, state, recipeType); }
}
