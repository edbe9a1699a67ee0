// Minecraft stand-in: a furnace's output slot.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;

public class FurnaceResultSlot extends Slot {
	/**
	 * The player is ignored; Minecraft awards smelting experience on take.
	 */
	public FurnaceResultSlot(Player player, Container container, int slot, int x, int y) { super(container, slot, x, y); }
	@Override public boolean mayPlace(ItemStack stack) { return false; }
}
