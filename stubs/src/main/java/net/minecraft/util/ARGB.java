// Minecraft stand-in: packed ARGB colour maths.
package net.minecraft.util;

public final class ARGB {
	public static int multiply(int a, int b) {
		int result = 0;
		for (int shift = 24; shift >= 0; shift -= 8) result |= ((a >>> shift & 255) * (b >>> shift & 255) / 255) << shift;
		return result;
	}
}
