// Minecraft stand-in: math constants and helpers.
package net.minecraft.util;

public final class Mth {
	public static final float PI = (float) Math.PI, TWO_PI = (float) (Math.PI * 2);
	public static int floor(double v) { return (int) Math.floor(v); }
	private Mth() {}
}
