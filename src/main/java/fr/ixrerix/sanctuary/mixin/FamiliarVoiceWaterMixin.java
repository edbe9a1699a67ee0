/*
 * Adds a per-entity override of isInWater. Once sanctuary$voiceInWater has been called on an
 * entity, its isInWater answers with that value instead of running the vanilla check.
 */
package fr.ixrerix.sanctuary.mixin;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class FamiliarVoiceWaterMixin implements FamiliarVoiceWaterAccess {
	/** Null until set, so every other entity keeps its own answer. */
	@Unique private Boolean sanctuary$voiceInWater;

	@Override
	public void sanctuary$voiceInWater(boolean inWater) {
		sanctuary$voiceInWater = inWater;
	}

	@Inject(method = "isInWater", at = @At("HEAD"), cancellable = true)
	private void sanctuary$answerInWater(CallbackInfoReturnable<Boolean> ci) {
		// With a value set, the return is replaced and the vanilla body is skipped. A null field
		// lets the call run as normal.
		if (sanctuary$voiceInWater != null) ci.setReturnValue(sanctuary$voiceInWater);
	}
}
