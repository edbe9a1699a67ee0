// Stand-in for Minecraft: the direction a neighbour update travels.
package net.minecraft.world.level.redstone;

public record Orientation(net.minecraft.core.Direction front) {}
