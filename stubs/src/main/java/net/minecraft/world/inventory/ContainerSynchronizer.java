// Minecraft stand-in: sends a server menu's changes to its client.
package net.minecraft.world.inventory;

import net.minecraft.world.item.*;

public interface ContainerSynchronizer {
	void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);
	void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack);
	void sendDataChange(AbstractContainerMenu menu, int index, int value);
}
