// Stand-in for Minecraft: math constants and helpers.
package net.minecraft.util;

public final class Mth {
	public static final float PI = (float) Math.PI, TWO_PI = (float) (Math.PI * 2);
	public static int floor(double v) { return (int) Math.floor(v); }
	public static float wrapDegrees(float degrees) { float d = degrees % 360; return d >= 180 ? d - 360 : d < -180 ? d + 360 : d; }
	private Mth() {}
}
