// Minecraft stand-in: the vanilla entity types the mod's jobs reach.
package net.minecraft.world.entity;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.animal.*;
import net.minecraft.world.entity.item.*;
import net.minecraft.world.entity.player.*;

public final class EntityTypes {
	public static final EntityType<Player> PLAYER = register("player", EntityType.Builder.<Player>of((type, level) -> null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
	public static final EntityType<Animal> PIG = animal("pig", 0.9F, 0.9F, MobCategory.CREATURE), CHICKEN = animal("chicken", 0.4F, 0.7F, MobCategory.CREATURE), PARROT = animal("parrot", 0.5F, 0.9F, MobCategory.CREATURE);
	public static final EntityType<Mob> SPIDER = monster("spider", 1.4F, 0.9F);
	public static final EntityType<Animal> COD = animal("cod", 0.5F, 0.3F, MobCategory.WATER_AMBIENT), AXOLOTL = animal("axolotl", 0.75F, 0.42F, MobCategory.AXOLOTLS),
		RABBIT = animal("rabbit", 0.4F, 0.5F, MobCategory.CREATURE), STRIDER = animal("strider", 0.9F, 1.7F, MobCategory.CREATURE);
	public static final EntityType<Mob> ENDER_DRAGON = monster("ender_dragon", 16, 8), ZOMBIE = monster("zombie", 0.6F, 1.95F);
	public static final EntityType<ItemEntity> ITEM = register("item", EntityType.Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));

	/**
	 * Types here are plain Animal or Mob, not vanilla's own classes. Eye height stays at 0.85 of
	 * the height, where vanilla sets some types their own, such as the chicken's 0.644.
	 */
	private static EntityType<Animal> animal(String name, float width, float height, MobCategory category) { return register(name, EntityType.Builder.<Animal>of(Animal::new, category).sized(width, height)); }
	private static EntityType<Mob> monster(String name, float width, float height) { return register(name, EntityType.Builder.<Mob>of((type, level) -> new Mob(type, level) {}, MobCategory.MONSTER).sized(width, height)); }
	private static <T extends Entity> EntityType<T> register(String name, EntityType.Builder<T> builder) {
		Identifier id = Identifier.withDefaultNamespace(name);
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
	}
}
