// Fabric API stand-in: the client joining and leaving play.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;

public final class ClientPlayConnectionEvents {
	public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class, ls -> (h, s, c) -> { for (var l : ls) l.onPlayReady(h, s, c); });
	public static final Event<Disconnect> DISCONNECT = EventFactory.createArrayBacked(Disconnect.class, ls -> (h, c) -> { for (var l : ls) l.onPlayDisconnect(h, c); });
	public interface Join { void onPlayReady(ClientPacketListener handler, PacketSender sender, Minecraft client); }
	public interface Disconnect { void onPlayDisconnect(ClientPacketListener handler, Minecraft client); }
}
