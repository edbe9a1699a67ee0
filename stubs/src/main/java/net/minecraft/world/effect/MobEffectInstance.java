// Minecraft stand-in: a status effect on an entity, with its level.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier) { public int getAmplifier() { return amplifier; } }
