// Fabric API stand-in: the codec of each payload type, per direction and phase.
package net.fabricmc.fabric.api.networking.v1;

import java.util.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;

public final class PayloadTypeRegistry<B extends RegistryFriendlyByteBuf> {
	private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> SERVERBOUND_PLAY = new PayloadTypeRegistry<>(), CLIENTBOUND_PLAY = new PayloadTypeRegistry<>(), CLIENTBOUND_CONFIGURATION = new PayloadTypeRegistry<>();
	private final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ? extends CustomPacketPayload>> codecs = new HashMap<>();
	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> serverboundPlay() { return SERVERBOUND_PLAY; }
	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundPlay() { return CLIENTBOUND_PLAY; }
	public static PayloadTypeRegistry<RegistryFriendlyByteBuf> clientboundConfiguration() { return CLIENTBOUND_CONFIGURATION; }
	/**
	 * Returns nothing here; Fabric API's register returns the type paired with its codec.
	 */
	@SuppressWarnings("unchecked") public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
		if (codecs.putIfAbsent(type.id(), (StreamCodec<? super RegistryFriendlyByteBuf, T>) codec) != null) throw new IllegalArgumentException("Payload type " + type.id() + " is already registered");
	}
	public Set<Identifier> types() { return codecs.keySet(); }
	@SuppressWarnings("unchecked") public byte[] encode(CustomPacketPayload payload) {
		var codec = (StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type().id());
		if (codec == null) throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered");
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
		codec.encode(buffer, payload);
		return buffer.toByteArray();
	}
	public CustomPacketPayload decode(Identifier id, byte[] bytes) {
		var codec = codecs.get(id);
		if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered");
		return codec.decode(new RegistryFriendlyByteBuf(bytes));
	}
}
