// Minecraft stand-in: the server's recipes. The game loads them from data packs.
package net.minecraft.world.item.crafting;

import java.util.*;
import net.minecraft.server.level.*;

public class RecipeManager {
	private final List<RecipeHolder<AbstractCookingRecipe>> recipes = new ArrayList<>();
	public void add(RecipeHolder<AbstractCookingRecipe> recipe) { recipes.add(recipe); }
	public Optional<RecipeHolder<AbstractCookingRecipe>> getRecipeFor(RecipeType type, SingleRecipeInput input) { return recipes.stream().filter(r -> r.value().getType() == type && r.value().matches(input)).findFirst(); }
	/**
	 * Unlike Minecraft's check, this one remembers no last match and searches on every call.
	 */
	public static CachedCheck<SingleRecipeInput, AbstractCookingRecipe> createCheck(RecipeType type) { return (input, level) -> level.getServer().getRecipeManager().getRecipeFor(type, input); }
	@FunctionalInterface public interface CachedCheck<I, T> { Optional<RecipeHolder<T>> getRecipeFor(I input, ServerLevel level); }
}
