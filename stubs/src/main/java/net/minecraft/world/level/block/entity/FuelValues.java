// Minecraft stand-in: how long each fuel burns. The game loads these from data.
package net.minecraft.world.level.block.entity;

import java.util.*;
import net.minecraft.world.item.*;

public class FuelValues {
	private final Map<Item, Integer> burnTimes = new HashMap<>();
	public void add(Item item, int ticks) { burnTimes.put(item, ticks); }
	public boolean isFuel(ItemStack stack) { return burnTimes.containsKey(stack.getItem()); }
	public int burnDuration(ItemStack stack) { return burnTimes.getOrDefault(stack.getItem(), 0); }
}
