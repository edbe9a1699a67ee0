// Minecraft stand-in: a structured save value.
package net.minecraft.nbt;

public interface Tag { Tag copy(); }
