// Stand-in for Minecraft: the client's own player; its position mirrors the server's, its keys go to the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.*;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
	private final Minecraft minecraft;
	public final ClientPacketListener connection;
	public final ClientInput input = new ClientInput();
	public LocalPlayer(Minecraft minecraft, ClientLevel level, ClientPacketListener connection) { super(level); this.minecraft = minecraft; this.connection = connection; }
	@Override public ClientLevel level() { return (ClientLevel) super.level(); }
	@Override public GameType gameMode() { return minecraft.gameMode.getPlayerMode(); }
	@Override public void tick() { baseTick(); }
	public void sendOverlayMessage(Component message) { minecraft.gui.setOverlayMessage(message); }
	@Override public void closeContainer() { int id = containerMenu.containerId; connection.send(server -> server.handleContainerClose(id)); clientSideCloseContainer(); }
	public void clientSideCloseContainer() { containerMenu.removed(this); containerMenu = inventoryMenu; minecraft.setScreen(null); }
}
