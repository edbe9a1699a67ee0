// Minecraft stand-in: the server's level.
package net.minecraft.server.level;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.particles.*;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.*;
import net.minecraft.sounds.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.*;

public class ServerLevel extends Level {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();

	private final DimensionDataStorage dataStorage;
	public ServerLevel(MinecraftServer server) { super(false); this.server = server; dataStorage = new DimensionDataStorage(server.getWorldData().savedData); }
	public DimensionDataStorage getDataStorage() { return dataStorage; }
	private final ServerChunkCache chunks = new ServerChunkCache(this);
	public ServerChunkCache getChunkSource() { return chunks; }
	private void show(String event) { for (ServerPlayer p : players) p.connection.send(client -> client.handleEvent(event)); }
	/**
	 * Sound, particle and damage events here reach every player regardless of position, range or
	 * the except entity, while the game sends them only to nearby or tracking players.
	 */
	@Override public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { show("sound " + sound.location()); }
	public void sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { show("particle " + particle.name() + " " + count); }
	public void broadcastDamageEvent(Entity entity, DamageSource source) { show("damage " + entity.getId()); }
	public FuelValues fuelValues() { return server.fuelValues(); }
	@Override public MinecraftServer getServer() { return server; }
	@Override public List<ServerPlayer> players() { return players; }
	public void addNewPlayer(ServerPlayer player) { players.add(player); addFreshEntity(player); }
	public void removePlayer(ServerPlayer player) { players.remove(player); onEntityRemoved(player); }
	@Override public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState state, int flags) {
		BlockEntity entity = getBlockEntity(pos);
		for (ServerPlayer player : players) {
			player.connection.send(client -> client.handleBlockUpdate(pos, state));
			if (entity != null && entity.getUpdatePacket() != null) player.connection.send(entity.getUpdatePacket());
		}
	}
	public void sendLevelTo(ServerPlayer player) {
		for (var e : changedBlocks().entrySet()) {
			BlockPos pos = e.getKey();
			BlockState state = e.getValue();
			player.connection.send(client -> client.handleBlockUpdate(pos, state));
			BlockEntity entity = getBlockEntity(pos);
			if (entity != null && entity.getUpdatePacket() != null) player.connection.send(ClientboundBlockEntityDataPacket.create(entity));
		}
	}
	public void tick() {
		gameTime++;
		for (Due d : List.copyOf(due)) if (d.time() <= gameTime) { due.remove(d); if (getBlockState(d.pos()).is(d.block())) getBlockState(d.pos()).tick(this, d.pos(), random); }
		for (Entity entity : getEntities()) {
			if (entity.isRemoved() || entity.isPassenger()) continue;
			entity.tick();
			tickPassengers(entity);
		}
		tickBlockEntities();
		Set<Integer> ids = new HashSet<>();
		List<EntitySnapshot> snapshots = new ArrayList<>();
		for (Entity entity : getEntities()) { ids.add(entity.getId()); snapshots.add(EntitySnapshot.of(entity)); }
		// Every entity's snapshot goes to every player each tick, while the game sends entity
		// updates only to players tracking that entity.
		for (ServerPlayer player : players) player.connection.send(client -> client.handleEntities(snapshots, ids));
	}
	private void tickPassengers(Entity vehicle) {
		for (Entity passenger : vehicle.getPassengers()) {
			if (passenger.isRemoved() || passenger.getVehicle() != vehicle) continue;
			passenger.rideTick();
			tickPassengers(passenger);
		}
	}
}
