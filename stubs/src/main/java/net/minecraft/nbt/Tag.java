// Stand-in for Minecraft: a structured save value (a compound or a list).
package net.minecraft.nbt;

public interface Tag { Tag copy(); }
