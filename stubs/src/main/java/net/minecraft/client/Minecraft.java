// Minecraft stand-in: the client, joined to its integrated server.
package net.minecraft.client;

import java.util.*;
import java.util.concurrent.*;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.*;
import net.fabricmc.fabric.api.client.keymapping.v1.*;
import net.fabricmc.fabric.api.client.networking.v1.*;
import net.fabricmc.fabric.api.client.screen.v1.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.color.block.*;
import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.input.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.*;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.client.resources.model.*;
import net.minecraft.network.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.server.network.*;
import net.minecraft.world.entity.player.*;

public class Minecraft {
	private static Minecraft instance;
	private final Thread thread = Thread.currentThread();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final MinecraftServer server;
	private ClientPacketListener connection;
	private Input sentInput = Input.EMPTY;
	public final Gui gui = new Gui();
	public final Font font = new Font();
	public final Options options = new Options();
	public final Set<Integer> heldKeys = new HashSet<>();
	private final ModelManager modelManager = new ModelManager();
	private final BlockColors blockColors = new BlockColors();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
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
	public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
	/** Opens a screen sized to the GUI window, 427 by 240 scaled pixels, closing the one before. */
	public void setScreen(Screen screen) {
		// Closing with null here only clears the screen, even with no level loaded, where
		// Minecraft would open its title screen instead.
		if (gui.screen != null) gui.screen.removed();
		gui.screen = screen;
		if (screen != null) screen.init(this, 427, 240);
	}
	public void execute(Runnable task) { if (Thread.currentThread() == thread) task.run(); else tasks.add(task); }

	/** The mouse wheel over the open screen: listeners may take it first, as the game's mouse handler lets them. */
	public boolean mouseScrolled(double x, double y, double horizontal, double vertical) {
		Screen screen = gui.screen;
		// Only Fabric's allow event fires here, not its before and after scroll events, and with
		// no screen open the wheel does nothing, where Minecraft would change the selected hotbar
		// slot.
		return screen != null && ScreenMouseEvents.allowMouseScroll(screen).invoker().allowMouseScroll(screen, x, y, horizontal, vertical) && screen.mouseScrolled(x, y, horizontal, vertical);
	}
	/** A key pressed or let go: on the open screen, after its listeners; in the world, it works its mapping. */
	public void keyPressed(KeyEvent event, boolean down) {
		Screen screen = gui.screen;
		if (down) heldKeys.add(event.key()); else heldKeys.remove(event.key());
		KeyMappingHelper.mappings().forEach(k -> { if (k.matches(event) && (screen == null || !down)) k.setDown(down); });
		for (var k : List.of(options.keyShift, options.keyPlayerList)) if (k.matches(event)) k.setDown(down);
		if (screen == null) return;
		// A release reaches neither the screen's own release handler nor Fabric's allow and before
		// release events, and a press fires only the allow event, not Fabric's before and after
		// press events.
		if (!down) ScreenKeyboardEvents.afterKeyRelease(screen).invoker().afterKeyRelease(screen, event);
		else if (ScreenKeyboardEvents.allowKeyPress(screen).invoker().allowKeyPress(screen, event)) screen.keyPressed(event);
	}
	public ServerPlayer joinSingleplayer(UUID id) {
		Connection link = new Connection();
		ServerPlayer serverPlayer = new ServerPlayer(server, server.overworld());
		serverPlayer.setUUID(id);
		ServerGamePacketListenerImpl serverSide = new ServerGamePacketListenerImpl(serverPlayer, link);
		level = new ClientLevel();
		connection = new ClientPacketListener(this, link, serverSide, ServerPlayNetworking.getGlobalReceivers());
		serverSide.link(connection);
		gameMode = new MultiPlayerGameMode(this);
		ClientConfigurationConnectionEvents.INIT.invoker().onConfigurationInit(connection, this);
		server.getPlayerList().placeNewPlayer(serverSide, serverPlayer);
		gameMode.setLocalMode(serverPlayer.gameMode());
		player = new LocalPlayer(this, level, connection);
		player.setId(serverPlayer.getId());
		player.setUUID(id);
		player.setPos(serverPlayer.position());
		level.addFreshEntity(player);
		ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, connection, this);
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
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		if (!player.input.keyPresses.equals(sentInput)) { Input keys = sentInput = player.input.keyPresses; connection.send(server -> server.handlePlayerInput(keys)); }
	}
	public void runTick() { server.tickServer(); tick(); }
	public void disconnect() {
		if (player == null) return;
		ServerPlayer serverPlayer = server.getPlayerList().getPlayers().stream().filter(p -> p.getId() == player.getId()).findFirst().orElse(null);
		if (serverPlayer != null) server.getPlayerList().remove(serverPlayer);
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
		player = null;
		level = null;
		connection = null;
	}
}
