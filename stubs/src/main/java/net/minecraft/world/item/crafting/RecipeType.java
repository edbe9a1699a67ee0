// Stand-in for Minecraft: a kind of recipe; each furnace kind cooks by its own.
package net.minecraft.world.item.crafting;

public record RecipeType(String name) {
	public static final RecipeType SMELTING = new RecipeType("smelting"), BLASTING = new RecipeType("blasting"), SMOKING = new RecipeType("smoking");
}
