// Minecraft stand-in: the one stack a cooking recipe reads.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.*;

public record SingleRecipeInput(ItemStack item) {}
