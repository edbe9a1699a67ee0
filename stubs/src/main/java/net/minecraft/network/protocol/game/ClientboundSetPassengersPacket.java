// Minecraft stand-in: who rides a vehicle, sent to clients.
package net.minecraft.network.protocol.game;

import java.util.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.network.protocol.*;
import net.minecraft.world.entity.*;

public record ClientboundSetPassengersPacket(int vehicle, List<Integer> passengers) implements Packet<ClientPacketListener> {
	public ClientboundSetPassengersPacket(Entity vehicle) { this(vehicle.getId(), vehicle.getPassengers().stream().map(Entity::getId).toList()); }
	@Override public void handle(ClientPacketListener listener) { listener.handleSetPassengers(this); }
}
