// Minecraft stand-in: a crop growing through ages 0 to 7.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.storage.loot.*;

public class CropBlock extends Block implements BonemealableBlock {
	public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 7);
	public CropBlock(Properties p) { super(p.noCollision()); }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(AGE); }
	public int getAge(BlockState state) { return state.getValue(AGE); }
	public boolean isMaxAge(BlockState state) { return getAge(state) == 7; }
	public BlockState getStateForAge(int age) { return defaultBlockState().setValue(AGE, Math.min(age, 7)); }
	@Override public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { level.setBlock(pos, getStateForAge(getAge(state) + 2 + random.nextInt(4)), 2); }
	/**
	 * Drops are fixed, not taken from a loot table: age 7 yields one wheat plus two of the block's
	 * item, and younger ages yield one item.
	 */
	@Override protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) { return isMaxAge(state) ? List.of(new ItemStack(Items.WHEAT), new ItemStack(asItem(), 2)) : List.of(new ItemStack(asItem())); }
}
