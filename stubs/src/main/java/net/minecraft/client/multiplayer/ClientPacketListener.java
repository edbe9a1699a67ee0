// Minecraft stand-in: the client's end of the connection.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.fabricmc.fabric.api.attachment.v1.*;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.player.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.server.network.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.*;

public class ClientPacketListener implements PacketSender {
	private final Minecraft minecraft;
	private final Connection connection;
	private final ServerGamePacketListenerImpl server;
	private final Set<Identifier> serverChannels;
	public ClientPacketListener(Minecraft minecraft, Connection connection, ServerGamePacketListenerImpl server, Set<Identifier> serverChannels) { this.minecraft = minecraft; this.connection = connection; this.server = server; this.serverChannels = serverChannels; }
	public Connection getConnection() { return connection; }
	public Set<Identifier> serverChannels() { return serverChannels; }
	public void send(Packet<ServerGamePacketListenerImpl> packet) { connection.sendToServer(Connection.deliver(server, packet::handle)); }
	public void sendPayload(CustomPacketPayload payload) {
		Identifier id = payload.type().id();
		byte[] bytes = PayloadTypeRegistry.serverboundPlay().encode(payload);
		send(server -> server.handleCustomPayload(id, bytes));
	}

	public void handleCustomPayload(Identifier id, byte[] bytes) { ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().decode(id, bytes)); }
	/**
	 * Minecraft applies this through setServerVerifiedBlockState with update flags set, while here
	 * the block is set with flags 0 and no client prediction is checked.
	 */
	public void handleBlockUpdate(BlockPos pos, BlockState state) { minecraft.level.setBlock(pos, state, 0); }
	public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
		BlockEntity entity = minecraft.level.getBlockEntity(packet.pos());
		if (entity != null) entity.loadWithComponents(TagValueInput.create(null, minecraft.level.registryAccess(), packet.tag()));
	}
	/**
	 * Minecraft spawns, moves and removes entities through separate packets, while this stub takes
	 * a full snapshot list and drops every client entity whose id is missing from ids.
	 */
	public void handleEntities(List<EntitySnapshot> snapshots, Set<Integer> ids) {
		var level = minecraft.level;
		for (Entity e : level.getEntities()) if (!ids.contains(e.getId())) e.discard();
		Map<Integer, Integer> vehicles = new HashMap<>();
		for (EntitySnapshot s : snapshots) {
			Entity e = level.getEntity(s.id());
			if (e == null) {
				e = s.type() == EntityTypes.PLAYER ? new RemotePlayer(level) : s.type().create(level, EntitySpawnReason.LOAD);
				if (e == null) continue;
				e.setId(s.id());
				e.setUUID(s.uuid());
				level.addFreshEntity(e);
			}
			s.applyTo(e);
			for (int p : s.passengers()) vehicles.put(p, s.id());
		}
		for (Entity e : level.getEntities()) {
			Integer vehicle = vehicles.get(e.getId());
			Entity expected = vehicle == null ? null : level.getEntity(vehicle);
			if (e.getVehicle() != expected) { e.stopRiding(); if (expected != null) e.startRiding(expected, true, false); }
		}
	}
	public void handleSetPassengers(ClientboundSetPassengersPacket packet) {
		Entity vehicle = minecraft.level.getEntity(packet.vehicle());
		if (vehicle == null) return;
		for (Entity rider : vehicle.getPassengers()) if (!packet.passengers().contains(rider.getId())) rider.stopRiding();
		for (int id : packet.passengers()) { Entity rider = minecraft.level.getEntity(id); if (rider != null && rider.getVehicle() != vehicle) rider.startRiding(vehicle, true, false); }
	}
	/** A sound, particles or a damage flash the server shows; recorded, as nothing is played or drawn here. */
	public void handleEvent(String event) { minecraft.level.events.add(event); }
	public <A> void handleAttachment(int entityId, AttachmentType<A> type, byte[] bytes) {
		Entity entity = minecraft.level.getEntity(entityId);
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(bytes);
		if (entity != null) entity.setAttached(type, buf.readBoolean() ? type.syncCodec().decode(buf) : null);
	}
	public void handleOpenScreen(int id, MenuType<?> type, Component title, byte[] data) {
		AbstractContainerMenu menu = type.create(id, minecraft.player.getInventory(), new RegistryFriendlyByteBuf(data));
		minecraft.player.containerMenu = menu;
		minecraft.setScreen(MenuScreens.create(menu, minecraft.player.getInventory(), title));
	}
	public void handleContainerSetSlot(int containerId, int stateId, int slot, ItemStack stack) { AbstractContainerMenu menu = menu(containerId); if (menu != null && slot < menu.slots.size()) menu.setItem(slot, stateId, stack); }
	public void handleSetCursorItem(int containerId, ItemStack stack) { AbstractContainerMenu menu = menu(containerId); if (menu != null) menu.setRemoteCarried(stack); }
	public void handleContainerSetData(int containerId, int index, int value) { AbstractContainerMenu menu = menu(containerId); if (menu != null) menu.setData(index, value); }
	/**
	 * Minecraft closes the open container whatever id the packet carries, while this stub closes
	 * only when the id matches the open menu.
	 */
	public void handleContainerClose(int containerId) { if (minecraft.player.containerMenu.containerId == containerId) minecraft.player.clientSideCloseContainer(); }
	public void handleOverlayMessage(Component message) { minecraft.gui.setOverlayMessage(message); }
	public void handleGameMode(GameType mode) { minecraft.gameMode.setLocalMode(mode); }
	public void handleSetHeldSlot(int slot) { minecraft.player.getInventory().setSelectedSlot(slot); }
	private AbstractContainerMenu menu(int containerId) {
		var player = minecraft.player;
		return player == null ? null : containerId == 0 ? player.inventoryMenu : player.containerMenu.containerId == containerId ? player.containerMenu : null;
	}
}
