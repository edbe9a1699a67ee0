// Minecraft stand-in: the client's on-screen state: the open screen and the overlay message.
package net.minecraft.client;

import net.minecraft.client.gui.screens.*;
import net.minecraft.network.chat.*;

public class Gui {
	private Component overlayMessage;
	Screen screen;
	public Screen screen() { return screen; }
	public void setOverlayMessage(Component message) { overlayMessage = message; }
	public Component overlayMessage() { return overlayMessage; }
}
