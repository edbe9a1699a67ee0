// Minecraft stand-in: the client chose another hotbar slot.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.*;
import net.minecraft.server.network.*;

public record ServerboundSetCarriedItemPacket(int slot) implements Packet<ServerGamePacketListenerImpl> {
	/**
	 * There is no slot range check here, whereas Minecraft ignores slots outside the hotbar.
	 */
	@Override public void handle(ServerGamePacketListenerImpl listener) { listener.player.getInventory().setSelectedSlot(slot); }
}
