// Stand-in for Minecraft: the client, joined to its integrated server; runTick advances both by one game tick.
package net.minecraft.client;

import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Input;

public class Minecraft {
	private static Minecraft instance;
	private final Thread thread = Thread.currentThread();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final MinecraftServer server;
	private ClientPacketListener connection;
	private Input sentInput = Input.EMPTY;
	public final Gui gui = new Gui();
	public final Font font = new Font();
	private final ModelManager modelManager = new ModelManager();
	private final BlockColors blockColors = new BlockColors();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
	private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher = new net.minecraft.client.renderer.entity.EntityRenderDispatcher();
	public LocalPlayer player;
	public ClientLevel level;
	public MultiPlayerGameMode gameMode;

	public Minecraft(MinecraftServer server) { this.server = server; instance = this; }
	public static Minecraft getInstance() { return instance; }
	public MinecraftServer getSingleplayerServer() { return server; }
	public ClientPacketListener getConnection() { return connection; }
	public ModelManager getModelManager() { return modelManager; }
	public BlockColors getBlockColors() { return blockColors; }
	public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
	public net.minecraft.client.renderer.entity.EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
	/** Opens a screen sized to the GUI window, 427 by 240 scaled pixels, closing the one before. */
	public void setScreen(Screen screen) {
		if (gui.screen != null) gui.screen.removed();
		gui.screen = screen;
		if (screen != null) screen.init(this, 427, 240);
	}
	public void execute(Runnable task) { if (Thread.currentThread() == thread) task.run(); else tasks.add(task); }

	public ServerPlayer joinSingleplayer(UUID id) {
		Connection link = new Connection();
		ServerPlayer serverPlayer = new ServerPlayer(server, server.overworld());
		serverPlayer.setUUID(id);
		ServerGamePacketListenerImpl serverSide = new ServerGamePacketListenerImpl(serverPlayer, link);
		level = new ClientLevel();
		connection = new ClientPacketListener(this, link, serverSide, ServerPlayNetworking.getGlobalReceivers());
		serverSide.link(connection, ClientPlayNetworking.getGlobalReceivers());
		gameMode = new MultiPlayerGameMode(this);
		server.getPlayerList().placeNewPlayer(serverSide, serverPlayer);
		gameMode.setLocalMode(serverPlayer.gameMode());
		player = new LocalPlayer(this, level, connection);
		player.setId(serverPlayer.getId());
		player.setUUID(id);
		player.setPos(serverPlayer.position());
		level.addFreshEntity(player);
		return serverPlayer;
	}
	public void tick() {
		for (Runnable task; (task = tasks.poll()) != null; ) task.run();
		if (connection == null) return;
		connection.getConnection().drainClient();
		if (player == null) return;
		level.tick();
		if (gui.screen != null) gui.screen.tick();
		// The held keys go to the server whenever they change, as the game's input packet does.
		net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		if (!player.input.keyPresses.equals(sentInput)) { Input keys = sentInput = player.input.keyPresses; connection.send(server -> server.handlePlayerInput(keys)); }
	}
	public void runTick() { server.tickServer(); tick(); }
	public void disconnect() {
		if (player == null) return;
		ServerPlayer serverPlayer = server.getPlayerList().getPlayers().stream().filter(p -> p.getId() == player.getId()).findFirst().orElse(null);
		if (serverPlayer != null) server.getPlayerList().remove(serverPlayer);
		player = null;
		level = null;
		connection = null;
	}
}
