// Stand-in for Blaze3D: keyboard keys; there is no window here, so nothing is ever held down.
package com.mojang.blaze3d.platform;

public final class InputConstants {
	public enum Type { KEYSYM, MOUSE }
	public record Key(int getValue) {}
	public static Key getKey(String name) { return new Key(Integer.parseInt(name.substring(name.lastIndexOf('.') + 1))); }
	public static boolean isKeyDown(int key) { return false; }
	private InputConstants() {}
}
