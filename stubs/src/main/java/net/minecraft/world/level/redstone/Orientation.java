// Minecraft stand-in: the direction a neighbour update travels.
package net.minecraft.world.level.redstone;

import net.minecraft.core.*;

public record Orientation(Direction front) {}
