// Minecraft stand-in: a sound.
package net.minecraft.sounds;

import net.minecraft.resources.*;

/**
 * Minecraft's record also carries an optional fixed hearing range; this stub keeps only the
 * location.
 */
public record SoundEvent(Identifier location) { public static SoundEvent of(String name) { return new SoundEvent(Identifier.withDefaultNamespace(name)); } }
