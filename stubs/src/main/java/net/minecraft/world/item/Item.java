// Minecraft stand-in: an item type.
package net.minecraft.world.item;

import java.util.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	private final String descriptionId;
	private final DataComponentMap components;

	public Item(Properties properties) { descriptionId = properties.descriptionId(); components = properties.components.build(); }
	@Override public Item asItem() { return this; }
	public String getDescriptionId() { return descriptionId; }
	public Component getName(ItemStack stack) { return Component.translatable(descriptionId); }
	public DataComponentMap components() { return components; }
	public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }
	public interface TooltipContext { TooltipContext EMPTY = new TooltipContext() {}; }
	@Override public String toString() { return BuiltInRegistries.ITEM.getKey(this).toString(); }

	public static class Properties {
		private ResourceKey<Item> id;
		private boolean blockPrefix;
		/**
		 * Minecraft's default component map holds more than the max stack size set here.
		 */
		private final DataComponentMap.Builder components = DataComponentMap.builder().set(DataComponents.MAX_STACK_SIZE, 64);
		public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
		public Properties useBlockDescriptionPrefix() { blockPrefix = true; return this; }
		public Properties stacksTo(int size) { return component(DataComponents.MAX_STACK_SIZE, size); }
		public <T> Properties component(DataComponentType<T> type, T value) { components.set(type, value); return this; }
		String descriptionId() {
			// Throws IllegalStateException here, where Minecraft's requireNonNull gives a
			// NullPointerException.
			if (id == null) throw new IllegalStateException("Item id not set");
			return (blockPrefix ? "block." : "item.") + id.location().getNamespace() + "." + id.location().getPath().replace('/', '.');
		}
	}
}
