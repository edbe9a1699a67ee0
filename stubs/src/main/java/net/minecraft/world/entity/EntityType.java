// Minecraft stand-in: a kind of entity, its size and how to make one.
package net.minecraft.world.entity;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.*;

public final class EntityType<T extends Entity> {
	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final EntityDimensions dimensions;
	private final boolean fireImmune;
	private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune) { this.factory = factory; this.category = category; this.dimensions = dimensions; this.fireImmune = fireImmune; }
	public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }
	public MobCategory getCategory() { return category; }
	/**
	 * A new holder comes back on each call here, while vanilla returns the one reference the type
	 * keeps.
	 */
	public Holder<EntityType<?>> builtInRegistryHolder() { return new Holder<>(this); }
	public EntityDimensions getDimensions() { return dimensions; }
	public boolean fireImmune() { return fireImmune; }
	@Override public String toString() { return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this)); }
	@FunctionalInterface public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }
	public static final class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
		private boolean fireImmune;
		private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
		public Builder<T> sized(float width, float height) { dimensions = EntityDimensions.scalable(width, height); return this; }
		public Builder<T> eyeHeight(float height) { dimensions = dimensions.withEyeHeight(height); return this; }
		/**
		 * This setting is dropped here, as are noSummon, noLootTable, tracking range and update
		 * interval, while vanilla keeps them on the built type.
		 */
		public Builder<T> noSave() { return this; }
		public Builder<T> noSummon() { return this; }
		public Builder<T> noLootTable() { return this; }
		public Builder<T> fireImmune() { fireImmune = true; return this; }
		public Builder<T> clientTrackingRange(int range) { return this; }
		public Builder<T> updateInterval(int interval) { return this; }
		public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(factory, category, dimensions, fireImmune); }
	}
}
