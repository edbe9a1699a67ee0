// Minecraft stand-in: the volume category a sound plays in.
package net.minecraft.sounds;

/**
 * This enum has only five of Minecraft's categories, in another order, so its ordinals differ from
 * the real enum's.
 */
public enum SoundSource { MASTER, BLOCKS, NEUTRAL, HOSTILE, PLAYERS }
