// Stand-in for Minecraft: data attached to a placed block, saved with the level and synced to clients.
package net.minecraft.world.level.block.entity;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.*;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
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
	public void setChanged() { if (level != null) level.blockEntityChanged(worldPosition); }
	protected void saveAdditional(ValueOutput out) {}
	protected void loadAdditional(ValueInput in) {}
	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) { CompoundTag tag = new CompoundTag(); saveAdditional(new ValueOutput(tag)); return tag; }
	public final void loadWithComponents(ValueInput in) { loadAdditional(in); }
	public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) { loadWithComponents(TagValueInput.create(null, registries, tag)); }
	public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }
	public Packet<ClientPacketListener> getUpdatePacket() { return null; }
	public boolean triggerEvent(int type, int data) { return false; }
	public void preRemoveSideEffects(BlockPos pos, BlockState state) {}
	public final void applyComponentsFromItemStack(ItemStack stack) { applyImplicitComponents(stack); }
	protected void applyImplicitComponents(ItemStack stack) {}
	public final DataComponentMap collectComponents() { DataComponentMap.Builder builder = DataComponentMap.builder(); collectImplicitComponents(builder); return builder.build(); }
	protected void collectImplicitComponents(DataComponentMap.Builder components) {}
}
