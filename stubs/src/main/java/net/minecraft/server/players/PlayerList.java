// Stand-in for Minecraft: the server's players; joining loads a player's save, leaving writes it.
package net.minecraft.server.players;

import java.util.*;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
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
		player.level().sendLevelTo(player);
		ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, connection, server);
	}
	public void save(ServerPlayer player) { CompoundTag tag = new CompoundTag(); player.saveWithoutId(new ValueOutput(tag)); server.getWorldData().players.put(player.getUUID(), tag); }
	public void remove(ServerPlayer player) {
		ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
		player.disconnect();
		if (player.containerMenu != player.inventoryMenu) player.doCloseContainer();
		save(player);
		players.remove(player);
		player.level().removePlayer(player);
		player.remove(net.minecraft.world.entity.Entity.RemovalReason.UNLOADED_WITH_PLAYER);
	}
}
