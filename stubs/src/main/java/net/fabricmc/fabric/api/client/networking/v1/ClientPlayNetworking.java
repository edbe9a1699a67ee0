// Fabric API stand-in: client-side payload receivers and sending.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;

public final class ClientPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) { return RECEIVERS.putIfAbsent(type.id(), handler) == null; }
	public static void send(CustomPacketPayload payload) { Minecraft.getInstance().getConnection().sendPayload(payload); }
	public static boolean canSend(CustomPacketPayload.Type<?> type) { var c = Minecraft.getInstance().getConnection(); return c != null && c.serverChannels().contains(type.id()); }
	@SuppressWarnings("unchecked") public static void receive(CustomPacketPayload payload) {
		var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
		Minecraft client = Minecraft.getInstance();
		if (handler != null) handler.receive(payload, new Context() {
			public Minecraft client() { return client; }
		});
	}
	@FunctionalInterface public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }
	/**
	 * Offers only the client here; Fabric API's context also gives the player and a response
	 * sender.
	 */
	public interface Context { Minecraft client(); }
}
