// Minecraft stand-in: math constants and helpers.
package net.minecraft.util;

public final class Mth {
	public static final float TWO_PI = (float) (Math.PI * 2);
}
