package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.cosmetics.HeadBlockService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class HeadBlockPlayerMixin extends LivingEntity {
	/**
	 * A mixin constructor is never run; this one exists only to satisfy extending LivingEntity.
	 */
	private HeadBlockPlayerMixin() {
		super(null, null);
	}

	/** A block the head service handles may be worn in the head slot. */
	@Override
	public boolean isEquippableInSlot(ItemStack stack, EquipmentSlot slot) {
		// Handled blocks are accepted only in the head slot. Every other case keeps the vanilla
		// rule.
		return slot == EquipmentSlot.HEAD && HeadBlockService.handles(stack) || super.isEquippableInSlot(stack, slot);
	}

	/** Another player's use of someone wearing a live block uses that block; sneaking leaves the use to carrying. */
	@Inject(method = "interactOn", at = @At("HEAD"), cancellable = true)
	private void sanctuary$useWornBlock(Entity entity, InteractionHand hand, CallbackInfoReturnable<InteractionResult> ci) {
		// Acts only on the server. When use returns false, the vanilla interaction goes on.
		if ((Object) this instanceof ServerPlayer actor && !actor.isShiftKeyDown() && entity instanceof LivingEntity wearer
				&& HeadBlockService.use(actor, wearer, false))
			ci.setReturnValue(InteractionResult.SUCCESS);
	}
}
