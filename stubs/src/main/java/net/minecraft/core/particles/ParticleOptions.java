// Minecraft stand-in: a particle to show.
package net.minecraft.core.particles;

public record ParticleOptions(String name) {}
