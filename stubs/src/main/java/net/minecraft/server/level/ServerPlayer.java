// Minecraft stand-in: a player on the server, joined through a connection.
package net.minecraft.server.level;

import java.util.*;
import net.fabricmc.fabric.api.menu.v1.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.*;
import net.minecraft.server.*;
import net.minecraft.server.network.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

/**
 * Minecraft's client reports its own position in move packets, which the server then checks. This
 * stub has no such path, so tick turns the last input into movement and runs the physics on the
 * server.
 */
public class ServerPlayer extends Player {
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	public ServerGamePacketListenerImpl connection;
	private int containerCounter;
	private Input lastClientInput = Input.EMPTY;
	private boolean disconnected;

	public ServerPlayer(MinecraftServer server, ServerLevel level) { super(level); initMenu(inventoryMenu); }
	@Override public ServerLevel level() { return (ServerLevel) super.level(); }
	@Override public GameType gameMode() { return gameMode.getGameModeForPlayer(); }
	public Input getLastClientInput() { return lastClientInput; }
	public void setLastClientInput(Input input) { lastClientInput = input; setShiftKeyDown(input.shift()); }
	public boolean hasDisconnected() { return disconnected; }
	public void disconnect() { disconnected = true; }
	public void sendOverlayMessage(Component message) { connection.send(client -> client.handleOverlayMessage(message)); }

	@Override public void tick() {
		// Movement follows the client's last input, so the server runs the player's physics here.
		xxa = (lastClientInput.left() ? 1 : 0) - (lastClientInput.right() ? 1 : 0);
		zza = (lastClientInput.forward() ? 1 : 0) - (lastClientInput.backward() ? 1 : 0);
		jumping = lastClientInput.jump();
		super.tick();
		containerMenu.broadcastChanges();
		if (containerMenu != inventoryMenu && !containerMenu.stillValid(this)) closeContainer();
	}
	@Override public OptionalInt openMenu(MenuProvider provider) {
		if (provider == null) return OptionalInt.empty();
		if (containerMenu != inventoryMenu) closeContainer();
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) return OptionalInt.empty();
		RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf();
		if (provider instanceof ExtendedMenuProvider<?> extended && menu.getType() instanceof ExtendedMenuType<?, ?> type) write(type.getPacketCodec(), extended.getScreenOpeningData(this), data);
		byte[] bytes = data.toByteArray();
		int id = menu.containerId;
		Component title = provider.getDisplayName();
		var type = menu.getType();
		connection.send(client -> client.handleOpenScreen(id, type, title, bytes));
		containerMenu = menu;
		initMenu(menu);
		return OptionalInt.of(id);
	}
	@SuppressWarnings("unchecked") private static <D> void write(StreamCodec<? super RegistryFriendlyByteBuf, D> codec, Object data, RegistryFriendlyByteBuf buf) { codec.encode(buf, (D) data); }
	public void initMenu(AbstractContainerMenu menu) {
		menu.setSynchronizer(new ContainerSynchronizer() {
			public void sendSlotChange(AbstractContainerMenu m, int slot, ItemStack stack) { int state = m.getStateId(); send(client -> client.handleContainerSetSlot(m.containerId, state, slot, stack)); }
			public void sendCarriedChange(AbstractContainerMenu m, ItemStack stack) { send(client -> client.handleSetCursorItem(m.containerId, stack)); }
			public void sendDataChange(AbstractContainerMenu m, int index, int value) { send(client -> client.handleContainerSetData(m.containerId, index, value)); }
			private void send(Packet<ClientPacketListener> p) { if (connection != null) connection.send(p); }
		});
	}
	@Override public void closeContainer() { int id = containerMenu.containerId; connection.send(client -> client.handleContainerClose(id)); doCloseContainer(); }
	public void doCloseContainer() { containerMenu.removed(this); inventoryMenu.broadcastChanges(); containerMenu = inventoryMenu; }
}
