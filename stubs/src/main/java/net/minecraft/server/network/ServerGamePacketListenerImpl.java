// Minecraft stand-in: the server's end of a player's connection.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.attachment.v1.*;
import net.fabricmc.fabric.api.event.player.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.client.multiplayer.*;
import net.minecraft.core.*;
import net.minecraft.network.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;

public class ServerGamePacketListenerImpl implements PacketSender {
	public final ServerPlayer player;
	private final Connection connection;
	private ClientPacketListener client;
	public ServerGamePacketListenerImpl(ServerPlayer player, Connection connection) { this.player = player; this.connection = connection; }
	public void link(ClientPacketListener client) { this.client = client; }
	public void send(Packet<ClientPacketListener> packet) { if (client != null) connection.sendToClient(Connection.deliver(client, packet::handle)); }
	public void tick() { connection.drainServer(); }
	public void disconnect(Component reason) { connection.disconnect(reason); }
	public void sendPayload(CustomPacketPayload payload) {
		Identifier id = payload.type().id();
		byte[] bytes = PayloadTypeRegistry.clientboundPlay().encode(payload);
		send(client -> client.handleCustomPayload(id, bytes));
	}
	public <A> void sendAttachment(Entity entity, AttachmentType<A> type, A value) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
		buf.writeBoolean(value != null);
		if (value != null) encode(type.syncCodec(), value, buf);
		int id = entity.getId();
		byte[] bytes = buf.toByteArray();
		send(client -> client.handleAttachment(id, type, bytes));
	}
	private static <A> void encode(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, A value, RegistryFriendlyByteBuf buf) { codec.encode(buf, value); }

	public void handleCustomPayload(Identifier id, byte[] bytes) {
		CustomPacketPayload payload;
		try { payload = PayloadTypeRegistry.serverboundPlay().decode(id, bytes); }
		catch (RuntimeException e) { disconnect(Component.literal("Bad payload " + id + ": " + e.getMessage())); return; }
		ServerPlayNetworking.receive(player, payload);
	}
	public void handleUseItemOn(InteractionHand hand, BlockHitResult hit) {
		if (!player.isWithinBlockInteractionRange(hit.getBlockPos(), 1.0)) return;
		player.gameMode.useItemOn(player, player.level(), player.getItemInHand(hand), hand, hit);
	}
	public void handleContainerClick(int containerId, int slot, int button, ContainerInput input) {
		if (player.containerMenu.containerId != containerId || !player.containerMenu.stillValid(player)) return;
		player.containerMenu.clicked(slot, button, input, player);
		// The client predicted the click's result; the whole state brings it back in line.
		player.containerMenu.sendAllDataToRemote();
	}
	public void handleContainerClose(int containerId) { if (player.containerMenu.containerId == containerId) player.doCloseContainer(); }
	public void handleInteract(int entityId, InteractionHand hand) {
		Entity entity = player.level().getEntity(entityId);
		if (entity == null || !player.isWithinEntityInteractionRange(entity, 3)) return;
		if (UseEntityCallback.EVENT.invoker().interact(player, player.level(), hand, entity, new EntityHitResult(entity, entity.position())) == InteractionResult.PASS) player.interactOn(entity, hand);
	}
	public void handleAttack(int entityId) {
		Entity entity = player.level().getEntity(entityId);
		if (entity == null || !player.isWithinEntityInteractionRange(entity, 3)) return;
		// Minecraft refuses attacks on items, experience orbs, arrows and the player itself, and
		// disconnects the sender; this stub attacks any entity in range.
		if (AttackEntityCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, entity, new EntityHitResult(entity, entity.position())) == InteractionResult.PASS) player.attack(entity);
	}
	public void handlePlayerInput(Input input) { player.setLastClientInput(input); }
	public void handlePickItemFromBlock(BlockPos pos, boolean includeData) {
		// Minecraft also picks in survival by finding a matching stack in the inventory and moving
		// it to the hotbar. This stub serves only players with infinite materials and overwrites
		// the selected slot.
		if (!player.isWithinBlockInteractionRange(pos, 1.0) || !player.hasInfiniteMaterials()) return;
		ItemStack stack = player.level().getBlockState(pos).getCloneItemStack(player.level(), pos, includeData);
		if (!stack.isEmpty()) player.getInventory().setItem(player.getInventory().getSelectedSlot(), stack);
	}
}
