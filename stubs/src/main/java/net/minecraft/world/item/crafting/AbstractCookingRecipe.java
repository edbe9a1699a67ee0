// Minecraft stand-in: a cooking recipe: one input item cooks into a result in a number of ticks.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public class AbstractCookingRecipe {
	private final RecipeType type;
	private final Item input;
	private final ItemStack result;
	private final int cookingTime;
	public AbstractCookingRecipe(RecipeType type, Item input, ItemStack result, int cookingTime) { this.type = type; this.input = input; this.result = result; this.cookingTime = cookingTime; }
	public RecipeType getType() { return type; }
	public boolean matches(SingleRecipeInput in) { return in.item().is(input); }
	public ItemStack assemble(SingleRecipeInput in) { return result.copy(); }
	public int cookingTime() { return cookingTime; }
}
