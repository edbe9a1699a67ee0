// Minecraft stand-in: a block entity holding slots.
package net.minecraft.world.level.block.entity;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.*;

/**
 * Holds slots but no custom name or lock, both of which vanilla containers save and check.
 */
public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
	protected final List<ItemStack> items;
	protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) { super(type, pos, state); items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY)); }
	@Override public int getContainerSize() { return items.size(); }
	@Override public boolean isEmpty() { return items.stream().allMatch(ItemStack::isEmpty); }
	@Override public ItemStack getItem(int slot) { return items.get(slot); }
	@Override public ItemStack removeItem(int slot, int count) { ItemStack taken = items.get(slot).split(count); if (items.get(slot).isEmpty()) items.set(slot, ItemStack.EMPTY); setChanged(); return taken; }
	@Override public ItemStack removeItemNoUpdate(int slot) { ItemStack stack = items.get(slot); items.set(slot, ItemStack.EMPTY); return stack; }
	/**
	 * Stores the stack at its full count, whereas vanilla trims it to the container's stack limit.
	 */
	@Override public void setItem(int slot, ItemStack stack) { items.set(slot, stack); setChanged(); }
	@Override public boolean stillValid(Player player) { return level != null && level.getBlockEntity(worldPosition) == this && player.isWithinBlockInteractionRange(worldPosition, 4.0); }
	@Override public void clearContent() { Collections.fill(items, ItemStack.EMPTY); }
	@Override public Component getDisplayName() { return getBlockState().getBlock().getName(); }
	@Override protected void saveAdditional(ValueOutput out) { ListTag list = new ListTag(); for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) { CompoundTag tag = (CompoundTag) ItemStack.CODEC.encode(items.get(i)); tag.putInt("Slot", i); list.add(tag); } out.store("Items", ITEMS, list); }
	@Override protected void loadAdditional(ValueInput in) { clearContent(); in.read("Items", ITEMS).ifPresent(list -> { for (Tag t : list) if (t instanceof CompoundTag tag) items.set(tag.getIntOr("Slot", 0), ItemStack.CODEC.decode(tag)); }); }
	/**
	 * Pops each stack at the block centre instead of scattering it as vanilla does.
	 */
	@Override public void preRemoveSideEffects(BlockPos pos, BlockState state) { for (ItemStack stack : items) Block.popResource(level, pos, stack); clearContent(); }
	private static final Codec<ListTag> ITEMS = Codec.of(ListTag::copy, v -> ((ListTag) v).copy());
}
