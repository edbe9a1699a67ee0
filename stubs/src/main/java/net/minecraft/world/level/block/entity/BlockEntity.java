// Minecraft stand-in: data attached to a placed block, saved with the level and synced to clients.
package net.minecraft.world.level.block.entity;

import net.minecraft.client.multiplayer.*;
import net.minecraft.core.*;
import net.minecraft.core.component.*;
import net.minecraft.nbt.*;
import net.minecraft.network.protocol.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.storage.*;

public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected Level level;
	protected BlockPos worldPosition;
	private BlockState blockState;
	private boolean remove;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.type = type; this.worldPosition = pos.immutable(); this.blockState = state; }
	public BlockEntityType<?> getType() { return type; }
	public Level getLevel() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public BlockPos getBlockPos() { return worldPosition; }
	public BlockState getBlockState() { return blockState; }
	public void setBlockState(BlockState state) { blockState = state; }
	public boolean isRemoved() { return remove; }
	public void setRemoved() { remove = true; }
	public void clearRemoved() { remove = false; }
	/**
	 * Reports the change to the level but, unlike vanilla, does not notify comparators.
	 */
	public void setChanged() { if (level != null) level.blockEntityChanged(worldPosition); }
	protected void saveAdditional(ValueOutput out) {}
	protected void loadAdditional(ValueInput in) {}
	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) { CompoundTag tag = new CompoundTag(); saveAdditional(new ValueOutput(tag)); return tag; }
	/**
	 * Reads only the subclass data, while vanilla also restores the entity's data components.
	 */
	public final void loadWithComponents(ValueInput in) { loadAdditional(in); }
	public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadWithComponents(TagValueInput.create(null, registries, tag)); }
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
	public Packet<ClientPacketListener> getUpdatePacket() { return null; }
	public boolean triggerEvent(int type, int data) { return false; }
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {}
	/**
	 * Hands the stack to the subclass hook without keeping its components, which vanilla stores.
	 */
	public final void applyComponentsFromItemStack(ItemStack stack) { applyImplicitComponents(stack); }
	protected void applyImplicitComponents(ItemStack stack) {}
	public final DataComponentMap collectComponents() { DataComponentMap.Builder builder = DataComponentMap.builder(); collectImplicitComponents(builder); return builder.build(); }
	protected void collectImplicitComponents(DataComponentMap.Builder components) {}
}
