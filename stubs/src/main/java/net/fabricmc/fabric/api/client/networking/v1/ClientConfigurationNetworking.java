// Fabric API stand-in: payload receivers of the configuration phase.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;

public final class ClientConfigurationNetworking {
	/**
	 * Handlers are stored but never invoked, unlike Fabric API's.
	 */
	private static final Map<Identifier, Object> RECEIVERS = new HashMap<>();
	public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, ConfigurationPayloadHandler<T> handler) { return RECEIVERS.putIfAbsent(type.id(), handler) == null; }
	@FunctionalInterface public interface ConfigurationPayloadHandler<T extends CustomPacketPayload> { void receive(T payload, Object context); }
}
