// Minecraft stand-in: a mouse button pressed or released at a point.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, boolean hasShiftDown) {}
