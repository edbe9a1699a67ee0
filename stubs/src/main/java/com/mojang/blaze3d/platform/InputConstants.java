// Blaze3D stand-in: keyboard keys.
package com.mojang.blaze3d.platform;

import net.minecraft.client.*;

public final class InputConstants {
	public enum Type { KEYBOARD }
	public record Key(int getValue) {}
	/**
	 * Parses the number after the last dot, unlike Minecraft, which looks the name up.
	 */
	public static Key getKey(String name) { return new Key(Integer.parseInt(name.substring(name.lastIndexOf('.') + 1))); }
	public static boolean isKeyDown(int key) { return Minecraft.getInstance().heldKeys.contains(key); }
}
