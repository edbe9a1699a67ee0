package fr.ixrerix.sanctuary.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SingleRecipeInput;

/** A furnace's cooking state, read and set by multiblock furnaces; MultiblockFurnaceMixin adds it to every furnace. */
public interface MultiblockFurnaceAccess {
	/**
	 * Exposes the furnace's own recipe cache, so lookups share it.
	 */
	RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> sanctuary$recipes();

	int sanctuary$progress();

	void sanctuary$progress(int progress);

	int sanctuary$total();

	void sanctuary$total(int total);

	/**
	 * Heat is the remaining burn time; totalHeat is the burn time of the fuel that was lit.
	 */
	int sanctuary$heat();

	void sanctuary$heat(int heat);

	int sanctuary$totalHeat();

	void sanctuary$totalHeat(int totalHeat);

	/** Cooking speed of the heat the furnace holds: 1 for a furnace, 2 for a blast furnace or smoker. */
	float sanctuary$speed();

	void sanctuary$speed(float speed);

	/**
	 * The burn time of a stack, taken from the level's fuel values.
	 */
	int sanctuary$fuel(ServerLevel level, ItemStack stack);
}
