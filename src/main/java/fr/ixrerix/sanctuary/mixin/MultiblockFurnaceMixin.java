/*
 * Exposes a furnace block entity's cooking fields to multiblock code and adds a speed for the heat
 * it holds. Blast furnaces and smokers start at speed 2, other furnaces at 1. A speed change
 * rescales progress and total so the cooked fraction stays about the same. A fresh total is scaled
 * by the furnace's own speed over its held speed, and lighting its own fuel restores its own
 * speed. serverTick is cancelled for a member of a ready machine unless MultiblockCooking is
 * running a native tick.
 */
package fr.ixrerix.sanctuary.mixin;

import fr.ixrerix.sanctuary.multiblock.MultiblockCooking;
import fr.ixrerix.sanctuary.multiblock.MultiblockData;
import fr.ixrerix.sanctuary.multiblock.Multiblocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class MultiblockFurnaceMixin implements MultiblockFurnaceAccess {
	@Shadow @Final private RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck;
	@Shadow int cookingTimer;
	@Shadow int cookingTotalTime;
	@Shadow int litTimeRemaining;
	@Shadow int litTotalTime;
	/**
	 * Set for each instance from its block entity type, so a new furnace begins at its own speed.
	 */
	@Unique private float sanctuary$speed = sanctuary$ownSpeed((AbstractFurnaceBlockEntity) (Object) this);

	@Shadow protected abstract int getBurnDuration(FuelValues fuel, ItemStack stack);

	@Unique
	private static float sanctuary$ownSpeed(AbstractFurnaceBlockEntity furnace) {
		return furnace.getType() == BlockEntityType.BLAST_FURNACE || furnace.getType() == BlockEntityType.SMOKER ? 2 : 1;
	}

	@Override public RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> sanctuary$recipes() { return quickCheck; }
	@Override public int sanctuary$progress() { return cookingTimer; }
	@Override public void sanctuary$progress(int progress) { cookingTimer = progress; }
	@Override public int sanctuary$total() { return cookingTotalTime; }
	@Override public void sanctuary$total(int total) { cookingTotalTime = total; }
	@Override public int sanctuary$heat() { return litTimeRemaining; }
	@Override public void sanctuary$heat(int heat) { litTimeRemaining = heat; }
	@Override public int sanctuary$totalHeat() { return litTotalTime; }
	@Override public void sanctuary$totalHeat(int totalHeat) { litTotalTime = totalHeat; }
	@Override public float sanctuary$speed() { return sanctuary$speed; }
	/** Rescales progress and total to the new speed, with ceilings: total 200 at speed 1 taken to speed 2 gives 100, progress 50 gives 25. */
	@Override public void sanctuary$speed(float speed) {
		if (speed == sanctuary$speed) return;
		// A total of at least 1 keeps the division below from dividing by zero. Going from speed 2
		// to speed 1 with total 100 gives next = ceil(100 * 2 / 1) = 200.
		int total = Math.max(1, cookingTotalTime), next = Math.max(1, (int) Math.ceil(total * sanctuary$speed / speed));
		// This is the ceiling of progress * next / total, computed in long so the product cannot
		// overflow int. Progress 25 of 100 with next 200 gives (5000 + 99) / 100 = 50.
		cookingTimer = (int) (((long) cookingTimer * next + total - 1L) / total);
		cookingTotalTime = next;
		sanctuary$speed = speed;
	}
	/**
	 * Burn time of the stack under the level's fuel values, read through the furnace's own
	 * getBurnDuration.
	 */
	@Override public int sanctuary$fuel(ServerLevel level, ItemStack stack) { return getBurnDuration(level.fuelValues(), stack); }

	/**
	 * A member of a ready machine leaves its tick to MultiblockCooking, which runs it itself when a
	 * lane can cook.
	 */
	@Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
	private static void sanctuary$machineTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace, CallbackInfo ci) {
		MultiblockData.Machine machine = MultiblockData.get(level).machineAt(pos);
		// When MultiblockCooking.nativeTick() is true the vanilla tick goes through, which lets
		// MultiblockCooking's own call run. A furnace with no machine, or whose machine is not
		// ready, ticks normally.
		if (machine != null && !MultiblockCooking.nativeTick() && Multiblocks.ready(level, machine)) ci.cancel();
	}

	/** A freshly reset total is the recipe's time at the speed of the heat the furnace holds. */
	@Inject(method = "totalCookTime", at = @At("RETURN"), cancellable = true)
	private static void sanctuary$heldSpeedTotal(ServerLevel level, AbstractFurnaceBlockEntity furnace, CallbackInfoReturnable<Integer> ci) {
		// A blast furnace (own speed 2) holding speed-1 heat turns a recipe time of 100 into
		// ceil(100 * 2 / 1) = 200. A plain furnace holding speed-2 heat turns 200 into 100.
		ci.setReturnValue((int) Math.ceil(ci.getReturnValue() * sanctuary$ownSpeed(furnace) / ((MultiblockFurnaceAccess) furnace).sanctuary$speed()));
	}

	/** Lighting its own fuel gives a furnace its own speed back. */
	@Inject(method = "serverTick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/AbstractFurnaceBlockEntity;getBurnDuration(Lnet/minecraft/world/level/block/entity/FuelValues;Lnet/minecraft/world/item/ItemStack;)I"))
	private static void sanctuary$lightOwnFuel(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace, CallbackInfo ci) {
		((MultiblockFurnaceAccess) furnace).sanctuary$speed(sanctuary$ownSpeed(furnace));
	}
}
