// Minecraft stand-in: the client's own player.
package net.minecraft.client.player;

import net.minecraft.client.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public class LocalPlayer extends Player {
	private final Minecraft minecraft;
	public final ClientPacketListener connection;
	public final ClientInput input = new ClientInput();
	public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) { super(level); this.minecraft = minecraft; this.connection = connection; }
	@Override public ClientLevel level() { return (ClientLevel) super.level(); }
	@Override public GameType gameMode() { return minecraft.gameMode.getPlayerMode(); }
	/**
	 * Runs only the base entity tick; the game's client player also sends its movement and state
	 * to the server from its tick.
	 */
	@Override public void tick() { baseTick(); }
	@Override public boolean isShiftKeyDown() { return input.keyPresses.shift(); }
	public void sendOverlayMessage(Component message) { minecraft.gui.setOverlayMessage(message); }
	@Override public void closeContainer() { int id = containerMenu.containerId; connection.send(server -> server.handleContainerClose(id)); clientSideCloseContainer(); }
	public void clientSideCloseContainer() { containerMenu.removed(this); containerMenu = inventoryMenu; minecraft.setScreen(null); }
}
