// Minecraft stand-in: the particles the mod sends.
package net.minecraft.core.particles;

public final class ParticleTypes {
	public static final ParticleOptions HEART = new ParticleOptions("heart"), BUBBLE = new ParticleOptions("bubble");
}
