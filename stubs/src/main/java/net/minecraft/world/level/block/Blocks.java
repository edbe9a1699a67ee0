// Minecraft stand-in: the vanilla blocks the mod's jobs reach.
package net.minecraft.world.level.block;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.piston.*;
import net.minecraft.world.level.block.state.*;

/**
 * Registers each block with default properties, so it has no vanilla settings such as hardness or
 * sound.
 */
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

	/**
	 * TNT is a plain block here and cannot be primed as vanilla TNT can.
	 */
	public static final Block TNT = register("tnt", Block::new, BlockBehaviour.Properties.of());
	public static final Block SHULKER_BOX = register("shulker_box", ShulkerBoxBlock::new, BlockBehaviour.Properties.of());
	public static final Block WHEAT = register("wheat", CropBlock::new, BlockBehaviour.Properties.of()), LEVER = register("lever", LeverBlock::new, BlockBehaviour.Properties.of()), STONE_BUTTON = register("stone_button", ButtonBlock::new, BlockBehaviour.Properties.of());
	public static final Block REDSTONE_TORCH = register("redstone_torch", RedstoneTorchBlock::new, BlockBehaviour.Properties.of()), REDSTONE_LAMP = register("redstone_lamp", RedstoneLampBlock::new, BlockBehaviour.Properties.of()), PISTON = register("piston", PistonBaseBlock::new, BlockBehaviour.Properties.of());
	/**
	 * The dandelion is a plain block without collision, not a flower block as in vanilla.
	 */
	public static final Block DANDELION = register("dandelion", p -> new Block(p.noCollision()), BlockBehaviour.Properties.of()), FLOWER_POT = register("flower_pot", p -> new FlowerPotBlock(AIR, p), BlockBehaviour.Properties.of()), POTTED_DANDELION = register("potted_dandelion", p -> new FlowerPotBlock(DANDELION, p), BlockBehaviour.Properties.of());
	public static final Block RED_BED = register("red_bed", AbstractBedBlock::new, BlockBehaviour.Properties.of()), OAK_SIGN = register("oak_sign", SignBlock::new, BlockBehaviour.Properties.of()), CANDLE = register("candle", CandleBlock::new, BlockBehaviour.Properties.of());
	private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.BLOCK, id, factory.apply(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
	}
}
