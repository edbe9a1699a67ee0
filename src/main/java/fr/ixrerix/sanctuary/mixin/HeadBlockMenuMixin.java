package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.cosmetics.HeadBlockService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class HeadBlockMenuMixin {
	/**
	 * The wearer's right-click on their worn live block uses it, with the cursor's item, instead of
	 * picking it up; the client skips the pick-up too, so both menus stay alike.
	 */
	@Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
	private void sanctuary$useWornBlock(int slotId, int button, ContainerInput input, Player player, CallbackInfo ci) {
		// Only a right-click pickup on a real slot counts; negative ids are clicks outside the
		// slots.
		if (input != ContainerInput.PICKUP || button != 1 || slotId < 0) return;
		Slot slot = ((AbstractContainerMenu) (Object) this).getSlot(slotId);
		// Slot 39 of the player's own inventory is the head.
		if (!(slot.container instanceof Inventory) || slot.getContainerSlot() != 39 || !HeadBlockService.handles(slot.getItem())) return;
		// Only the server uses the block, but both sides cancel, so neither picks the item up.
		if (player instanceof ServerPlayer server) HeadBlockService.use(server, server, true);
		ci.cancel();
	}
}
