// Minecraft stand-in: the overridable behaviour of a block and its properties.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.redstone.*;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public abstract class BlockBehaviour {
	protected final Properties properties;
	protected BlockBehaviour(Properties properties) { this.properties = properties; }
	public abstract Item asItem();
	protected BlockState rotate(BlockState state, Rotation rotation) { return state; }
	protected BlockState mirror(BlockState state, Mirror mirror) { return state; }
	/** The plainest loot table: the block's own item, unless it has none. */
	protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) { return properties.lootTable && asItem() != null ? List.of(new ItemStack(asItem())) : List.of(); }
	protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) { return new ItemStack(asItem()); }
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) { return InteractionResult.PASS; }
	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.TRY_WITH_EMPTY_HAND; }
	/**
	 * A full cube or nothing here; Minecraft uses the block's own shape when it has collision.
	 */
	protected VoxelShape getCollisionShape(BlockState state, LevelReader level, BlockPos pos) { return properties.collision ? Shapes.block() : Shapes.empty(); }
	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
	protected FluidState getFluidState(BlockState state) { return FluidState.EMPTY; }
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block from, Orientation orientation, boolean moved) {}
	protected int getSignal(BlockState state) { return 0; }
	protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int type, int data) { var e = level.getBlockEntity(pos); return e != null && e.triggerEvent(type, data); }
	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState old, boolean moved) {}
	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean moved) {}

	public static class Properties {
		private ResourceKey<Block> id;
		private boolean collision = true, lootTable = true, air;
		public static Properties of() { return new Properties(); }
		public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
		/**
		 * Ignored here, as are noOcclusion and pushReaction; Minecraft's sets destroy time and
		 * explosion resistance from it.
		 */
		public Properties strength(float strength) { return this; }
		public Properties noOcclusion() { return this; }
		public Properties noLootTable() { lootTable = false; return this; }
		public Properties noCollision() { collision = false; return this; }
		/**
		 * Also turns off collision and loot here; Minecraft's air() only marks the block as air.
		 */
		public Properties air() { air = true; collision = false; lootTable = false; return this; }
		public Properties pushReaction(PushReaction reaction) { return this; }
		public boolean isAir() { return air; }
		public String descriptionId() {
			if (id == null) throw new IllegalStateException("Block id not set");
			return "block." + id.location().getNamespace() + "." + id.location().getPath().replace('/', '.');
		}
	}
}
