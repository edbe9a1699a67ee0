// Stand-in for Minecraft: a mouse button pressed or released at a point; shift held or not.
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button, boolean hasShiftDown) {}
