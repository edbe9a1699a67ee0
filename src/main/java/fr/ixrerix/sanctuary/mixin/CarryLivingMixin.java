/*
 * Adjusts living entities for carrying: a player's carried rider is placed at the carry head
 * position, and damage blocked by the carry rules is refused before any damage logic runs.
 */
package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.cosmetics.CarryService;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class CarryLivingMixin {
	/**
	 * Overrides the vanilla position only for carried riders, adding the rider's own attachment
	 * point so its offset still applies.
	 */
	@Inject(method = "getPassengerRidingPosition", at = @At("HEAD"), cancellable = true)
	private void sanctuary$headPosition(Entity rider, CallbackInfoReturnable<Vec3> ci) {
		if ((Object) this instanceof Player p && CarryService.carried(rider))
			ci.setReturnValue(CarryService.head(p, rider).add(rider.getVehicleAttachmentPoint(p)));
	}

	/**
	 * The source's entity is passed as the attacker; returning false at HEAD reports no damage and
	 * skips the rest of hurtServer.
	 */
	@Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
	private void sanctuary$protectPair(ServerLevel level, DamageSource source, float damage, CallbackInfoReturnable<Boolean> ci) {
		if (CarryService.blocksAttack(source.getEntity(), (Entity) (Object) this))
			ci.setReturnValue(false);
	}
}
