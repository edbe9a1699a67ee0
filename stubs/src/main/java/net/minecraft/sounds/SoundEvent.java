// Stand-in for Minecraft: a sound.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) { public static SoundEvent of(String name) { return new SoundEvent(Identifier.withDefaultNamespace(name)); } }
