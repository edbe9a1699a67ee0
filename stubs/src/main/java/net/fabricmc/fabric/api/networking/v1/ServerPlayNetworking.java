// Fabric API stand-in: server-side payload receivers and sending.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;

public final class ServerPlayNetworking {
	private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) { return RECEIVERS.putIfAbsent(type.id(), handler) == null; }
	public static PlayPayloadHandler<?> unregisterGlobalReceiver(Identifier id) { return RECEIVERS.remove(id); }
	public static Set<Identifier> getGlobalReceivers() { return Set.copyOf(RECEIVERS.keySet()); }
	public static void send(ServerPlayer player, CustomPacketPayload payload) { player.connection.sendPayload(payload); }
	@SuppressWarnings("unchecked") public static void receive(ServerPlayer player, CustomPacketPayload payload) {
		var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(payload.type().id());
		MinecraftServer server = player.level().getServer();
		if (handler != null) handler.receive(payload, new Context() {
			public MinecraftServer server() { return server; }
			public ServerPlayer player() { return player; }
		});
	}
	@FunctionalInterface public interface PlayPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Context context); }
	/**
	 * Fabric API's context also offers a response sender; this one has only the server and the
	 * player.
	 */
	public interface Context { MinecraftServer server(); ServerPlayer player(); }
}
