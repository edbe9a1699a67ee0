// Minecraft stand-in: the client's key bindings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.*;

public class Options {
	/**
	 * Only two of the game's many bindings exist here.
	 */
	public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYBOARD, 340, null), keyPlayerList = new KeyMapping("key.playerlist", InputConstants.Type.KEYBOARD, 258, null);
}
