// Minecraft stand-in: the vanilla items the mod's jobs reach.
package net.minecraft.world.item;

import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.block.*;

public final class Items {
	public static final Item AIR = block(Blocks.AIR);
	public static final Item STONE = block(Blocks.STONE);
	public static final Item DIRT = block(Blocks.DIRT);
	public static final Item CHEST = block(Blocks.CHEST), BARREL = block(Blocks.BARREL), FURNACE = block(Blocks.FURNACE), SMOKER = block(Blocks.SMOKER), BLAST_FURNACE = block(Blocks.BLAST_FURNACE);
	public static final Item TNT = block(Blocks.TNT), SHULKER_BOX = block(Blocks.SHULKER_BOX), WHEAT_SEEDS = register("wheat_seeds", p -> new BlockItem(Blocks.WHEAT, p), new Item.Properties()), LEVER = block(Blocks.LEVER), STONE_BUTTON = block(Blocks.STONE_BUTTON), REDSTONE_TORCH = block(Blocks.REDSTONE_TORCH);
	public static final Item REDSTONE_LAMP = block(Blocks.REDSTONE_LAMP), PISTON = block(Blocks.PISTON), DANDELION = block(Blocks.DANDELION), FLOWER_POT = block(Blocks.FLOWER_POT), RED_BED = block(Blocks.RED_BED), OAK_SIGN = block(Blocks.OAK_SIGN), CANDLE = block(Blocks.CANDLE);
	public static final Item WHEAT = register("wheat", Item::new, new Item.Properties()), BONE_MEAL = register("bone_meal", BoneMealItem::new, new Item.Properties());
	public static final Item STICK = register("stick", Item::new, new Item.Properties());
	/**
	 * Minecraft uses NameTagItem, which names a mob on use; here it is a plain Item.
	 */
	public static final Item NAME_TAG = register("name_tag", Item::new, new Item.Properties());
	public static final Item PIG_SPAWN_EGG = egg(EntityTypes.PIG), CHICKEN_SPAWN_EGG = egg(EntityTypes.CHICKEN), PARROT_SPAWN_EGG = egg(EntityTypes.PARROT), SPIDER_SPAWN_EGG = egg(EntityTypes.SPIDER), COD_SPAWN_EGG = egg(EntityTypes.COD),
		AXOLOTL_SPAWN_EGG = egg(EntityTypes.AXOLOTL), RABBIT_SPAWN_EGG = egg(EntityTypes.RABBIT), STRIDER_SPAWN_EGG = egg(EntityTypes.STRIDER), ENDER_DRAGON_SPAWN_EGG = egg(EntityTypes.ENDER_DRAGON), ZOMBIE_SPAWN_EGG = egg(EntityTypes.ZOMBIE);
	/**
	 * Minecraft's empty bucket is a BucketItem that scoops up fluids; here it is a plain Item.
	 */
	public static final Item BUCKET = register("bucket", Item::new, new Item.Properties().stacksTo(16));

	private static Item egg(EntityType<?> type) { return register(type.toString().substring(10) + "_spawn_egg", p -> new SpawnEggItem(type, p), new Item.Properties()); }
	private static Item block(Block block) {
		return register(BuiltInRegistries.BLOCK.getKey(block).getPath(), p -> new BlockItem(block, p), new Item.Properties().useBlockDescriptionPrefix());
	}
	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(properties.setId(ResourceKey.create(Registries.ITEM, id))));
	}
}
