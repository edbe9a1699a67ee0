// Minecraft stand-in: the integrated server, with one level.
package net.minecraft.server;

import java.util.*;
import java.util.concurrent.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.server.players.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.entity.*;

public class MinecraftServer {
	private final Thread thread = Thread.currentThread();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final WorldData data;
	private final ServerLevel overworld;
	private final PlayerList playerList = new PlayerList(this);
	private final RecipeManager recipes = new RecipeManager();
	private final FuelValues fuel = new FuelValues();
	private int tickCount;
	private boolean running = true;

	public MinecraftServer(WorldData data) {
		this.data = data;
		overworld = new ServerLevel(this);
		data.loadInto(overworld);
		ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
		ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
	}
	public ServerLevel overworld() { return overworld; }
	public RecipeManager getRecipeManager() { return recipes; }
	public FuelValues fuelValues() { return fuel; }
	public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
	public PlayerList getPlayerList() { return playerList; }
	public WorldData getWorldData() { return data; }
	public HolderLookup.Provider registryAccess() { return HolderLookup.BUILT_IN; }
	public int getTickCount() { return tickCount; }
	public boolean isSameThread() { return Thread.currentThread() == thread; }
	public void execute(Runnable task) { if (isSameThread()) task.run(); else tasks.add(task); }
	public void tickServer() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		tickCount++;
		// Player connections tick here before START_SERVER_TICK and the level, while the game
		// ticks them after the levels.
		for (ServerPlayer player : playerList.getPlayers()) player.connection.tick();
		ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
		overworld.tick();
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}
	public void saveEverything() { data.saveFrom(overworld); playerList.getPlayers().forEach(playerList::save); }
	public void stop() {
		if (!running) return;
		ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
		for (ServerPlayer player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
		saveEverything();
		running = false;
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
	}
}
