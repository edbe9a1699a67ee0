package fr.ixrerix.sanctuary.mixin;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** A mob's own hurt sound and volume, so a familiar can speak with the voice of its egg's mob. */
@Mixin(Mob.class)
public interface FamiliarVoiceAccess {
	/**
	 * Invokers call the mob's protected methods by name, so the names must match the Mob class.
	 */
	@Invoker("getHurtSound")
	SoundEvent sanctuary$hurtSound(DamageSource source);

	@Invoker("getSoundVolume")
	float sanctuary$soundVolume();
}
