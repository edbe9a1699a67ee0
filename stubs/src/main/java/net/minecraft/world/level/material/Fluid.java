// Minecraft stand-in: a kind of fluid.
package net.minecraft.world.level.material;

public record Fluid(String name) {}
