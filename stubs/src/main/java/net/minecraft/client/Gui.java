// Stand-in for Minecraft: the client's on-screen state: the open screen and the overlay message.
package net.minecraft.client;

import net.minecraft.network.chat.Component;

public class Gui {
    private Component overlayMessage;
    public void setOverlayMessage(Component message) { overlayMessage = message; }
    public Component overlayMessage() { return overlayMessage; }
}
