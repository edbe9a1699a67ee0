// Minecraft stand-in: the client's actions on blocks and menus, sent to the server.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.event.player.*;
import net.minecraft.client.*;
import net.minecraft.client.player.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class MultiPlayerGameMode {
	private final Minecraft minecraft;
	private GameType mode = GameType.SURVIVAL;
	public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }
	public GameType getPlayerMode() { return mode; }
	public void setLocalMode(GameType mode) { this.mode = mode; }
	public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
		InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, minecraft.level, hand, hit);
		if (result != InteractionResult.FAIL) player.connection.send(server -> server.handleUseItemOn(hand, hit));
		return result;
	}
	public void handleContainerInput(int containerId, int slot, int button, ContainerInput input, Player player) {
		AbstractContainerMenu menu = player.containerMenu;
		if (menu.containerId != containerId) return;
		menu.clicked(slot, button, input, player);
		minecraft.getConnection().send(server -> server.handleContainerClick(containerId, slot, button, input));
	}
	public void interact(Player player, Entity entity, InteractionHand hand) {
		if (UseEntityCallback.EVENT.invoker().interact(player, minecraft.level, hand, entity, null) != InteractionResult.FAIL) minecraft.getConnection().send(server -> server.handleInteract(entity.getId(), hand));
	}
	public void attack(Player player, Entity entity) {
		if (AttackEntityCallback.EVENT.invoker().interact(player, minecraft.level, InteractionHand.MAIN_HAND, entity, null) != InteractionResult.FAIL) minecraft.getConnection().send(server -> server.handleAttack(entity.getId()));
	}
	/**
	 * Unlike the game's method, which also breaks the block on the client and returns whether it
	 * did, this one returns nothing and only asks the server to break it.
	 */
	public void destroyBlock(BlockPos pos) { minecraft.getConnection().send(server -> server.player.gameMode.destroyBlock(pos)); }
	public void pickBlock(BlockPos pos, boolean includeData) { minecraft.getConnection().send(server -> server.handlePickItemFromBlock(pos, includeData)); }
}
