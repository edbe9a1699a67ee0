// Minecraft stand-in: the items a container item holds.
package net.minecraft.world.item.component;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.*;

public final class ItemContainerContents {
	public static final ItemContainerContents EMPTY = new ItemContainerContents(List.of());
	/**
	 * Minecraft writes each non-empty stack with its slot number; this stub writes every stack in
	 * list order, empty ones as empty tags.
	 */
	public static final Codec<ItemContainerContents> CODEC = Codec.of(c -> {
		ListTag list = new ListTag();
		c.items.forEach(s -> list.add((Tag) ItemStack.CODEC.encode(s)));
		return list;
	}, v -> fromItems(((ListTag) v).stream().map(ItemStack.CODEC::decode).toList()));
	private final List<ItemStack> items;
	private ItemContainerContents(List<ItemStack> items) { this.items = items; }
	public static ItemContainerContents fromItems(List<ItemStack> items) { return new ItemContainerContents(items.stream().map(ItemStack::copy).toList()); }
	public Iterable<ItemStack> nonEmptyItems() { return items.stream().filter(s -> !s.isEmpty()).map(ItemStack::copy).toList(); }
	public void copyInto(List<ItemStack> target) { for (int i = 0; i < target.size(); i++) target.set(i, i < items.size() ? items.get(i).copy() : ItemStack.EMPTY); }
	@Override public boolean equals(Object o) {
		if (!(o instanceof ItemContainerContents c) || c.items.size() != items.size()) return false;
		for (int i = 0; i < items.size(); i++) if (!ItemStack.matches(items.get(i), c.items.get(i))) return false;
		return true;
	}
	@Override public int hashCode() { return items.stream().mapToInt(s -> s.getItem().hashCode() * 31 + s.getCount()).sum(); }
}
