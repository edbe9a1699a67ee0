/*
 * Keeps players riding while carried or on a familiar that holds them, and cancels player attacks
 * that the carry rules block.
 */
package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.cosmetics.CarryService;
import fr.ixrerix.sanctuary.cosmetics.FamiliarEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class CarryPlayerMixin {
	/**
	 * Either check alone keeps the player riding; when neither applies, vanilla decides, such as
	 * on sneak.
	 */
	@Inject(method = "wantsToStopRiding", at = @At("HEAD"), cancellable = true)
	private void sanctuary$releaseThenSneak(CallbackInfoReturnable<Boolean> ci) {
		Player p = (Player) (Object) this;
		if (CarryService.carried(p) && !CarryService.mayDismount(p))
			ci.setReturnValue(false);
		// A familiar mount may also hold its rider in place.
		if (p.getVehicle() instanceof FamiliarEntity pet && !pet.mayDismount())
			ci.setReturnValue(false);
	}

	/**
	 * Cancelling at HEAD skips the whole attack, matching the hurtServer guard on the damage side.
	 */
	@Inject(method = "attack", at = @At("HEAD"), cancellable = true)
	private void sanctuary$noPassengerAttack(Entity target, CallbackInfo ci) {
		if (CarryService.blocksAttack((Entity) (Object) this, target))
			ci.cancel();
	}
}
