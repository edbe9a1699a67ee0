// Minecraft stand-in: the direction a neighbour update travels.
package net.minecraft.world.level.redstone;

public record Orientation() {}
