// Stand-in for Minecraft: a status effect on an entity, with its level (amplifier 0 is level I).
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier) { public int getAmplifier() { return amplifier; } }
