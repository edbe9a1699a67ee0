// Minecraft stand-in: a kind of block entity and the blocks that hold it.
package net.minecraft.world.level.block.entity;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public final class BlockEntityType<T extends BlockEntity> {
	public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", ChestBlockEntity::new, Blocks.CHEST);
	public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel", BarrelBlockEntity::new, Blocks.BARREL);
	public static final BlockEntityType<ShulkerBoxBlockEntity> SHULKER_BOX = register("shulker_box", ShulkerBoxBlockEntity::new, Blocks.SHULKER_BOX);
	public static final BlockEntityType<FurnaceBlockEntity> FURNACE = register("furnace", (pos, state) -> new FurnaceBlockEntity(BlockEntityType.FURNACE, pos, state, RecipeType.SMELTING), Blocks.FURNACE);
	public static final BlockEntityType<FurnaceBlockEntity> SMOKER = register("smoker", (pos, state) -> new FurnaceBlockEntity(BlockEntityType.SMOKER, pos, state, RecipeType.SMOKING), Blocks.SMOKER);
	public static final BlockEntityType<FurnaceBlockEntity> BLAST_FURNACE = register("blast_furnace", (pos, state) -> new FurnaceBlockEntity(BlockEntityType.BLAST_FURNACE, pos, state, RecipeType.BLASTING), Blocks.BLAST_FURNACE);
	private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntitySupplier<T> factory, Block block) { return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace(name), new BlockEntityType<>(factory, Set.of(block))); }
	private final BlockEntitySupplier<? extends T> factory;
	/**
	 * The valid-block set is discarded, so this type cannot tell which blocks may hold it, unlike
	 * vanilla.
	 */
	public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) { this.factory = factory; }
	public T create(BlockPos pos, BlockState state) { return factory.create(pos, state); }
	@FunctionalInterface public interface BlockEntitySupplier<T extends BlockEntity> { T create(BlockPos pos, BlockState state); }
}
