// Stand-in for Minecraft: an armour slot of the inventory menu; it holds one item worn in that slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;

public class ArmorSlot extends Slot {
	private final LivingEntity owner;
	private final EquipmentSlot slot;
	public ArmorSlot(Container container, LivingEntity owner, EquipmentSlot slot, int index, int x, int y) { super(container, index, x, y); this.owner = owner; this.slot = slot; }
	@Override public int getMaxStackSize() { return 1; }
	@Override public boolean mayPlace(ItemStack stack) { return owner.isEquippableInSlot(stack, slot); }
}
