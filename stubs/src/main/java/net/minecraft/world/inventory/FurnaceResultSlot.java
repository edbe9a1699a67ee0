// Stand-in for Minecraft: a furnace's output slot; nothing can be put in.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FurnaceResultSlot extends Slot {
	public FurnaceResultSlot(Player player, Container container, int slot, int x, int y) { super(container, slot, x, y); }
	@Override public boolean mayPlace(ItemStack stack) { return false; }
}
