// Minecraft stand-in: the status effects the mod reads.
package net.minecraft.world.effect;

public final class MobEffects {
	public static final MobEffect STRENGTH = new MobEffect("strength");
}
