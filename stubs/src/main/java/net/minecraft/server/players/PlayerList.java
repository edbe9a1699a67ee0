// Minecraft stand-in: the server's players.
package net.minecraft.server.players;

import java.util.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.nbt.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.server.network.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.storage.*;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	public PlayerList(MinecraftServer server) { this.server = server; }
	public List<ServerPlayer> getPlayers() { return players; }
	public void placeNewPlayer(ServerGamePacketListenerImpl connection, ServerPlayer player) {
		CompoundTag saved = server.getWorldData().players.get(player.getUUID());
		if (saved != null) player.load(TagValueInput.create(null, server.registryAccess(), saved.copy()));
		player.connection = connection;
		players.add(player);
		player.level().addNewPlayer(player);
		player.inventoryMenu.sendAllDataToRemote();
		int selected = player.getInventory().getSelectedSlot();
		connection.send(client -> client.handleSetHeldSlot(selected));
		player.level().sendLevelTo(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, connection, server);
	}
	/**
	 * Minecraft writes this tag to the world's player data files; this stub keeps it only in the
	 * world data's map.
	 */
	public void save(ServerPlayer player) { CompoundTag tag = new CompoundTag(); player.saveWithoutId(new ValueOutput(tag)); server.getWorldData().players.put(player.getUUID(), tag); }
	public void remove(ServerPlayer player) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
		player.disconnect();
		if (player.containerMenu != player.inventoryMenu) player.doCloseContainer();
		save(player);
		players.remove(player);
		player.level().removePlayer(player);
		player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
	}
}
