/*
 * Hooks air movement of living entities so a player's carry panic and glide take effect. While
 * panic is active the player's steering input is zeroed, glide logic runs around each air-travel
 * step, and gliding caps gravity. Non-player entities pass through unchanged.
 */
package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.cosmetics.CarryGlide;
import fr.ixrerix.sanctuary.cosmetics.CarryPanic;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class CarryGlideMixin {
	/**
	 * Replacing the argument at HEAD means all of travelInAir sees zero input.
	 */
	@ModifyVariable(method = "travelInAir", at = @At("HEAD"), argsOnly = true)
	private Vec3 sanctuary$panicSteering(Vec3 input) {
		return (Object) this instanceof Player p && CarryPanic.active(p) ? Vec3.ZERO : input;
	}

	/**
	 * Injected at both HEAD and TAIL, so CarryGlide.tick runs twice per air-travel call.
	 */
	@Inject(method = "travelInAir", at = {@At("HEAD"), @At("TAIL")})
	private void sanctuary$glide(Vec3 input, CallbackInfo ci) {
		if ((Object) this instanceof Player p) CarryGlide.tick(p);
	}

	/**
	 * Math.min only lowers gravity: a vanilla 0.08 becomes 0.01, while a smaller value such as 0
	 * is kept.
	 */
	@Inject(method = "getEffectiveGravity", at = @At("RETURN"), cancellable = true)
	private void sanctuary$glideGravity(CallbackInfoReturnable<Double> ci) {
		if ((Object) this instanceof Player p && CarryGlide.active(p))
			ci.setReturnValue(Math.min(ci.getReturnValue(), 0.01));
	}
}
