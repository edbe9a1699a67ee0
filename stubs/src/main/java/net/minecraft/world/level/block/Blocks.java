// Stand-in for Minecraft: the vanilla blocks the mod's jobs reach.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air());
	public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
	public static final Block DIRT = register("dirt", Block::new, BlockBehaviour.Properties.of());
	public static final Block WATER = register("water", p -> new LiquidBlock(LiquidBlock.WATER, p), BlockBehaviour.Properties.of()), LAVA = register("lava", p -> new LiquidBlock(LiquidBlock.LAVA, p), BlockBehaviour.Properties.of());
	public static final Block CHEST = register("chest", p -> new ChestBlock(p, ChestBlockEntity::new), BlockBehaviour.Properties.of());
	public static final Block BARREL = register("barrel", p -> new ChestBlock(p, BarrelBlockEntity::new), BlockBehaviour.Properties.of());
	public static final Block FURNACE = register("furnace", p -> new AbstractFurnaceBlock(p, () -> BlockEntityType.FURNACE), BlockBehaviour.Properties.of());
	public static final Block SMOKER = register("smoker", p -> new AbstractFurnaceBlock(p, () -> BlockEntityType.SMOKER), BlockBehaviour.Properties.of());
	public static final Block BLAST_FURNACE = register("blast_furnace", p -> new AbstractFurnaceBlock(p, () -> BlockEntityType.BLAST_FURNACE), BlockBehaviour.Properties.of());

	private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
	}
	private Blocks() {}
}
