// Minecraft stand-in: a server player's game mode and block interactions.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.*;
import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.phys.*;

public class ServerPlayerGameMode {
	private final ServerPlayer player;
	private GameType gameType = GameType.SURVIVAL;
	public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
	public GameType getGameModeForPlayer() { return gameType; }
	public void changeGameModeForPlayer(GameType type) { gameType = type; type.updatePlayerAbilities(player.getAbilities()); if (player.connection != null) player.connection.send(client -> client.handleGameMode(type)); }
	public boolean isCreative() { return gameType.isCreative(); }
	public InteractionResult useItemOn(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		// Minecraft lets a spectator open a block's menu here, but this stub always passes.
		if (gameType == GameType.SPECTATOR) return InteractionResult.PASS;
		InteractionResult vetoed = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
		if (vetoed != InteractionResult.PASS) return vetoed;
		BlockState state = level.getBlockState(hit.getBlockPos());
		boolean bypass = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
		if (!bypass) {
			InteractionResult result = state.useItemOn(stack, level, player, hand, hit);
			if (result.consumesAction()) return result;
			if (result == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
				InteractionResult empty = state.useWithoutItem(level, player, hit);
				if (empty.consumesAction()) return empty;
			}
		}
		// Minecraft also passes while the item is on cooldown, and it keeps a creative player's
		// stack count; this stub does neither.
		return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(player, hand, hit));
	}
	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.level();
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || player.blockActionRestricted(level, pos, gameType)) return false;
		BlockEntity entity = level.getBlockEntity(pos);
		if (!level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3)) return false;
		if (!isCreative()) Block.dropResources(state, level, pos, entity);
		return true;
	}
}
