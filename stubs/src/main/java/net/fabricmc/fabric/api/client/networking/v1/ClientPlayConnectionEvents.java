// Fabric API stand-in: the client joining play.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;

public final class ClientPlayConnectionEvents {
	public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class, ls -> (h, s, c) -> { for (var l : ls) l.onPlayReady(h, s, c); });
	public interface Join { void onPlayReady(ClientPacketListener handler, PacketSender sender, Minecraft client); }
}
