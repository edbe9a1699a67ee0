// Minecraft stand-in: a kind of recipe.
package net.minecraft.world.item.crafting;

public record RecipeType(String name) {
	public static final RecipeType SMELTING = new RecipeType("smelting"), BLASTING = new RecipeType("blasting"), SMOKING = new RecipeType("smoking");
}
