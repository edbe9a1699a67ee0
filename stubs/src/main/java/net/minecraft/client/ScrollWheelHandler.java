// Minecraft stand-in: gathers fractional wheel deltas into whole steps.
package net.minecraft.client;

import org.joml.Vector2i;

public class ScrollWheelHandler {
	private double x, y;
	public Vector2i onMouseScroll(double dx, double dy) { x += dx; y += dy; int sx = (int) x, sy = (int) y; x -= sx; y -= sy; return new Vector2i(sx, sy); }
	public static int getNextScrollWheelSelection(double steps, int selected, int size) { return Math.floorMod(selected - (int) Math.signum(steps), size); }
}
