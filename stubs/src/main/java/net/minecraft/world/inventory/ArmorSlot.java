// Minecraft stand-in: an armour slot of the inventory menu.
package net.minecraft.world.inventory;

import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;

public class ArmorSlot extends Slot {
	private final LivingEntity owner;
	private final EquipmentSlot slot;
	public ArmorSlot(Container container, LivingEntity owner, EquipmentSlot slot, int index, int x, int y) { super(container, index, x, y); this.owner = owner; this.slot = slot; }
	@Override public int getMaxStackSize() { return 1; }
	/**
	 * Pickup is not overridden, so binding-cursed armour can be taken off, unlike Minecraft.
	 */
	@Override public boolean mayPlace(ItemStack stack) { return owner.isEquippableInSlot(stack, slot); }
}
