// Minecraft stand-in: a furnace's input, fuel and output slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.*;

/**
 * Smelts much like a vanilla furnace but keeps no record of recipes used, so it hands out no
 * experience.
 */
public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
	private final RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck;
	int litTimeRemaining, litTotalTime, cookingTimer, cookingTotalTime;
	protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType recipeType) { super(type, pos, state, 3); quickCheck = RecipeManager.createCheck(recipeType); }
	private boolean isLit() { return litTimeRemaining > 0; }
	/**
	 * Takes a bucket into the fuel slot even when a bucket already sits there, which vanilla
	 * refuses.
	 */
	@Override public boolean canPlaceItem(int slot, ItemStack stack) { return slot == 0 || slot == 1 && level instanceof ServerLevel server && (server.fuelValues().isFuel(stack) || stack.is(Items.BUCKET)); }
	@Override public void setItem(int slot, ItemStack stack) {
		boolean same = !stack.isEmpty() && ItemStack.isSameItemSameComponents(stack, items.get(slot));
		super.setItem(slot, stack);
		if (slot == 0 && !same && level instanceof ServerLevel server) { cookingTotalTime = totalCookTime(server, this); cookingTimer = 0; }
	}
	/**
	 * Opens no furnace screen, unlike vanilla.
	 */
	@Override public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) { return null; }
	protected int getBurnDuration(FuelValues fuel, ItemStack stack) { return fuel.burnDuration(stack); }
	private static int totalCookTime(ServerLevel level, AbstractFurnaceBlockEntity furnace) { return furnace.quickCheck.getRecipeFor(new SingleRecipeInput(furnace.getItem(0)), level).map(r -> r.value().cookingTime()).orElse(200); }
	private static boolean canBurn(ItemStack result, AbstractFurnaceBlockEntity furnace) {
		ItemStack output = furnace.getItem(2);
		return !result.isEmpty() && (output.isEmpty() || ItemStack.isSameItemSameComponents(output, result) && output.getCount() + result.getCount() <= Math.min(furnace.getMaxStackSize(), output.getMaxStackSize()));
	}
	public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
		boolean wasLit = furnace.isLit();
		if (furnace.isLit()) furnace.litTimeRemaining--;
		ItemStack input = furnace.getItem(0), fuel = furnace.getItem(1);
		if (furnace.isLit() || !fuel.isEmpty() && !input.isEmpty()) {
			var in = new SingleRecipeInput(input);
			ItemStack result = input.isEmpty() ? ItemStack.EMPTY : furnace.quickCheck.getRecipeFor(in, level).map(r -> r.value().assemble(in)).orElse(ItemStack.EMPTY);
			if (!furnace.isLit() && canBurn(result, furnace)) {
				furnace.litTimeRemaining = furnace.getBurnDuration(level.fuelValues(), fuel);
				furnace.litTotalTime = furnace.litTimeRemaining;
				// Only shrinks the fuel, so a used lava bucket is not replaced by its empty bucket
				// as in vanilla.
				if (furnace.isLit()) fuel.shrink(1);
			}
			if (furnace.isLit() && canBurn(result, furnace)) {
				if (++furnace.cookingTimer >= furnace.cookingTotalTime) {
					furnace.cookingTimer = 0;
					furnace.cookingTotalTime = totalCookTime(level, furnace);
					if (furnace.getItem(2).isEmpty()) furnace.items.set(2, result); else furnace.getItem(2).grow(result.getCount());
					input.shrink(1);
				}
			} else furnace.cookingTimer = 0;
		} else if (furnace.cookingTimer > 0) furnace.cookingTimer = Math.max(0, furnace.cookingTimer - 2);
		if (wasLit != furnace.isLit()) level.setBlock(pos, state.setValue(AbstractFurnaceBlock.LIT, furnace.isLit()), 3);
		// Marks the furnace changed on every tick, whereas vanilla does so only when something
		// changed.
		furnace.setChanged();
	}
	@Override protected void saveAdditional(ValueOutput out) { super.saveAdditional(out); out.putInt("lit_time_remaining", litTimeRemaining); out.putInt("lit_total_time", litTotalTime); out.putInt("cooking_time_spent", cookingTimer); out.putInt("cooking_total_time", cookingTotalTime); }
	@Override protected void loadAdditional(ValueInput in) { super.loadAdditional(in); litTimeRemaining = in.getIntOr("lit_time_remaining", 0); litTotalTime = in.getIntOr("lit_total_time", 0); cookingTimer = in.getIntOr("cooking_time_spent", 0); cookingTotalTime = in.getIntOr("cooking_total_time", 0); }
}
