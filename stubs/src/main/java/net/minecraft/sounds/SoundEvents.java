// Minecraft stand-in: the sounds the mod plays.
package net.minecraft.sounds;

public final class SoundEvents {
	public static final SoundEvent PISTON_EXTEND = SoundEvent.of("block.piston.extend"), PISTON_CONTRACT = SoundEvent.of("block.piston.contract");
}
