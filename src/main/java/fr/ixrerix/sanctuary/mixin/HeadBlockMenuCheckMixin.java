package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.cosmetics.HeadBlockService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(ServerPlayer.class)
public abstract class HeadBlockMenuCheckMixin {
	/** The menu of a worn block stays open only while its session allows, checked at the wearer's head. */
	@Redirect(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/inventory/AbstractContainerMenu;stillValid(Lnet/minecraft/world/entity/player/Player;)Z"))
	private boolean sanctuary$validMenu(AbstractContainerMenu menu, Player player) {
		// The same check as in handleContainerClick, so ticks and clicks agree on whether the menu
		// stays open.
		return HeadBlockService.validMenu(menu, player, () -> menu.stillValid(player));
	}
}
