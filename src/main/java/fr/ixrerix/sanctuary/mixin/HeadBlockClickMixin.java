package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.cosmetics.HeadBlockService;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Both redirects replace calls inside handleContainerClick. The target descriptors must match the
 * game's signatures exactly.
 */
@Mixin(ServerGamePacketListenerImpl.class)
public abstract class HeadBlockClickMixin {
	/** A click in a worn block's menu is checked at the wearer's head, as the menu's tick check is. */
	@Redirect(method = "handleContainerClick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/inventory/AbstractContainerMenu;stillValid(Lnet/minecraft/world/entity/player/Player;)Z"))
	private boolean sanctuary$validMenu(AbstractContainerMenu menu, Player player) {
		// The lambda is the vanilla check, used for menus the service does not take over.
		return HeadBlockService.validMenu(menu, player, () -> menu.stillValid(player));
	}

	/** The click itself runs in the worn block's session. */
	@Redirect(method = "handleContainerClick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/inventory/AbstractContainerMenu;clicked(IILnet/minecraft/world/inventory/ContainerInput;Lnet/minecraft/world/entity/player/Player;)V"))
	private void sanctuary$inMenu(AbstractContainerMenu menu, int slot, int button, ContainerInput input, Player player) {
		// The vanilla click runs inside the scope, so level lookups made during it see the
		// session's cells.
		HeadBlockService.inMenu(menu, () -> menu.clicked(slot, button, input, player));
	}
}
