/*
 * Sends a level's block reads and writes at a position to a worn-block session. Each hook asks
 * HeadBlockService.at for a session covering this level and position. When one comes back, the
 * hook answers or acts through the session and skips the vanilla method; otherwise the call
 * proceeds unchanged. hasNeighborSignal instead asks HeadRedstoneService for power from worn
 * blocks.
 */
package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.cosmetics.HeadBlockService;
import fr.ixrerix.sanctuary.cosmetics.HeadRedstoneService;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** While a worn block's operation is scoped, the level's cells of that block are the session's. */
@Mixin(Level.class)
public abstract class HeadBlockLevelMixin {
	@Inject(method = "getBlockState", at = @At("HEAD"), cancellable = true)
	private void sanctuary$state(BlockPos pos, CallbackInfoReturnable<BlockState> ci) {
		HeadBlockService.Session session = HeadBlockService.at((Level) (Object) this, pos);
		// The session's state replaces the level's own block at that position, so code running in
		// the session sees the worn block.
		if (session != null) ci.setReturnValue(session.stateAt(pos));
	}

	@Inject(method = "getBlockEntity", at = @At("HEAD"), cancellable = true)
	private void sanctuary$entity(BlockPos pos, CallbackInfoReturnable<BlockEntity> ci) {
		HeadBlockService.Session session = HeadBlockService.at((Level) (Object) this, pos);
		// The session's entity is returned as the block entity at this position.
		if (session != null) ci.setReturnValue(session.entity);
	}

	@Inject(method = "setBlock", at = @At("HEAD"), cancellable = true)
	private void sanctuary$change(BlockPos pos, BlockState state, int flags, CallbackInfoReturnable<Boolean> ci) {
		HeadBlockService.Session session = HeadBlockService.at((Level) (Object) this, pos);
		// The level is not written. The session's change result becomes setBlock's return value.
		if (session != null) ci.setReturnValue(session.change(state));
	}

	@Inject(method = "scheduleTick", at = @At("HEAD"), cancellable = true)
	private void sanctuary$schedule(BlockPos pos, Block block, int delay, CallbackInfo ci) {
		HeadBlockService.Session session = HeadBlockService.at((Level) (Object) this, pos);
		if (session != null) {
			// Scheduled ticks and block events go to the session and the vanilla call is
			// cancelled, so nothing is queued in the level for that position.
			session.schedule(block, delay);
			ci.cancel();
		}
	}

	@Inject(method = "blockEvent", at = @At("HEAD"), cancellable = true)
	private void sanctuary$event(BlockPos pos, Block block, int type, int data, CallbackInfo ci) {
		HeadBlockService.Session session = HeadBlockService.at((Level) (Object) this, pos);
		if (session != null) {
			session.event(type, data);
			ci.cancel();
		}
	}

	/** Worn blocks that emit power power the blocks beside their cell. */
	@Inject(method = "hasNeighborSignal", at = @At("HEAD"), cancellable = true)
	private void sanctuary$wornPower(BlockPos pos, CallbackInfoReturnable<Boolean> ci) {
		// Only a true result is forced. Otherwise the vanilla neighbour check still runs, so
		// ordinary redstone keeps working.
		if (HeadRedstoneService.powers((Level) (Object) this, pos)) ci.setReturnValue(true);
	}
}
