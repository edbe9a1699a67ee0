// Minecraft stand-in: a stack of an item with its components.
package net.minecraft.world.item;

import com.mojang.serialization.*;
import java.util.*;
import net.fabricmc.fabric.api.client.item.v1.*;
import net.minecraft.core.component.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.context.*;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((ItemLike) null, 0);
	public static final Codec<ItemStack> CODEC = Codec.of(ItemStack::save, ItemStack::parse);
	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

	public ItemStack(ItemLike item) { this(item, 1); }
	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
		if (this.item != null) for (var type : this.item.components().keySet()) components.put(type, this.item.components().get(type));
	}
	public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
	public Item getItem() { return isEmpty() ? Items.AIR : item; }
	public boolean is(Item other) { return getItem() == other; }
	public int getCount() { return isEmpty() ? 0 : count; }
	public void setCount(int count) { if (this != EMPTY) this.count = count; }
	public void grow(int n) { setCount(count + n); }
	public void shrink(int n) { grow(-n); }
	public void consume(int n, LivingEntity user) { if (!(user instanceof Player p) || !p.hasInfiniteMaterials()) shrink(n); }
	public ItemStack split(int n) { int taken = Math.min(n, getCount()); ItemStack part = copyWithCount(taken); shrink(taken); return part; }
	public ItemStack copy() { return copyWithCount(getCount()); }
	public ItemStack copyWithCount(int n) { if (isEmpty()) return EMPTY; ItemStack copy = new ItemStack(item, n); copy.components.clear(); copy.components.putAll(components); return copy; }
	public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }
	public boolean isStackable() { return getMaxStackSize() > 1; }
	@SuppressWarnings("unchecked") public <T> T get(DataComponentType<T> type) { return (T) components.get(type); }
	public <T> T getOrDefault(DataComponentType<T> type, T fallback) { T v = get(type); return v != null ? v : fallback; }
	public boolean has(DataComponentType<?> type) { return components.containsKey(type); }
	public <T> T set(DataComponentType<T> type, T value) { T old = get(type); if (this != EMPTY) { if (value == null) components.remove(type); else components.put(type, value); } return old; }
	public <T> T remove(DataComponentType<T> type) { T old = get(type); components.remove(type); return old; }
	public Component getCustomName() { return get(DataComponents.CUSTOM_NAME); }
	public Component getHoverName() { Component name = getCustomName(); return name != null ? name : getItem().getName(this); }
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		// Only the hover name precedes the Fabric callback; Minecraft also adds lines such as
		// enchantments and lore, and the item id when advanced.
		List<Component> lines = new ArrayList<>(List.of(getHoverName()));
		ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
		return lines;
	}
	/**
	 * Minecraft also checks adventure-mode placement rules and awards use statistics here; this
	 * stub only delegates.
	 */
	public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }
	public DataComponentPatch getComponentsPatch() {
		Map<DataComponentType<?>, Optional<?>> changes = new LinkedHashMap<>();
		DataComponentMap defaults = getItem().components();
		components.forEach((type, value) -> { if (!Objects.equals(defaults.get(type), value)) changes.put(type, Optional.of(value)); });
		defaults.keySet().forEach(type -> { if (!components.containsKey(type)) changes.put(type, Optional.empty()); });
		return new DataComponentPatch(changes);
	}
	public void applyComponents(DataComponentPatch patch) { patch.changes().forEach((type, value) -> { if (value.isPresent()) components.put(type, value.get()); else components.remove(type); }); }
	public void applyComponents(DataComponentMap map) { for (var type : map.keySet()) components.put(type, map.get(type)); }
	public static boolean isSameItem(ItemStack a, ItemStack b) { return a.getItem() == b.getItem(); }
	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && (a.isEmpty() && b.isEmpty() || a.components.equals(b.components)); }
	public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }
	private static Object save(ItemStack stack) {
		CompoundTag tag = new CompoundTag();
		// Minecraft's ItemStack.CODEC fails on an empty stack, while this stub writes an empty tag
		// that parse turns back into EMPTY.
		if (stack.isEmpty()) return tag;
		tag.putString("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
		tag.putInt("count", stack.count);
		CompoundTag components = new CompoundTag();
		stack.getComponentsPatch().changes().forEach((type, value) -> value.ifPresent(v -> store(components, type, v)));
		if (!components.isEmpty()) tag.put("components", components);
		return tag;
	}
	@SuppressWarnings("unchecked") private static <T> void store(CompoundTag tag, DataComponentType<T> type, Object value) { tag.store(type.name(), type.codec(), (T) value); }
	private static ItemStack parse(Object data) {
		if (!(data instanceof CompoundTag tag) || tag.isEmpty()) return EMPTY;
		Identifier id = Identifier.tryParse(tag.getStringOr("id", ""));
		if (id == null || !BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item: " + tag);
		ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id), tag.getIntOr("count", 1));
		CompoundTag components = tag.getCompoundOrEmpty("components");
		for (String name : components.keySet()) {
			DataComponentType<?> type = DataComponentType.byName(name);
			// Unknown component names and unreadable values are skipped here, where Minecraft's
			// codec reports an error.
			if (type != null) components.read(name, type.codec()).ifPresent(v -> stack.components.put(type, v));
		}
		return stack;
	}
	@Override public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
