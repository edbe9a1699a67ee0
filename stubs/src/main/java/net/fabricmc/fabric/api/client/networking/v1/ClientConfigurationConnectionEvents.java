// Fabric API stand-in: a connection starting its configuration phase, before play.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;

public final class ClientConfigurationConnectionEvents {
	public static final Event<Init> INIT = EventFactory.createArrayBacked(Init.class, ls -> (h, c) -> { for (var l : ls) l.onConfigurationInit(h, c); });
	public interface Init { void onConfigurationInit(ClientPacketListener handler, Minecraft client); }
}
