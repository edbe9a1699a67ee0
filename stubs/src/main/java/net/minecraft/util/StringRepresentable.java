// Minecraft stand-in: a value with a name used in block state properties and saves.
package net.minecraft.util;

public interface StringRepresentable { String getSerializedName(); }
