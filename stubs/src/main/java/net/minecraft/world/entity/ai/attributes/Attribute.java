// Minecraft stand-in: a kind of entity attribute, with the value it has by default.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String name, double defaultValue) {}
