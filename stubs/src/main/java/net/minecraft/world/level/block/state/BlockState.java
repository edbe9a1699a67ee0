// Minecraft stand-in: one state of a block.
package net.minecraft.world.level.block.state;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.redstone.*;
import net.minecraft.world.level.storage.loot.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public final class BlockState {
	public static final Codec<BlockState> CODEC = Codec.of(BlockState::encode, BlockState::decode);
	private final Block owner;
	private final Map<Property<?>, Comparable<?>> values;

	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }
	public Block getBlock() { return owner; }
	public boolean is(Block block) { return owner == block; }
	public boolean isAir() { return owner.properties.isAir(); }
	public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
	public Collection<Property<?>> getProperties() { return values.keySet(); }
	public <T extends Comparable<T>> T getValue(Property<T> p) {
		Comparable<?> v = values.get(p);
		if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + this);
		@SuppressWarnings("unchecked") T t = (T) v;
		return t;
	}
	public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
		if (!values.containsKey(p) || !p.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + this);
		var next = new LinkedHashMap<>(values);
		next.put(p, value);
		return owner.getStateDefinition().state(next);
	}
	public BlockState rotate(Rotation rotation) { return owner.rotate(this, rotation); }
	public BlockState mirror(Mirror mirror) { return owner.mirror(this, mirror); }
	public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) { return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit); }
	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) { return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit); }
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, boolean includeData) { return owner.getCloneItemStack(level, pos, this, includeData); }
	public List<ItemStack> getDrops(LootParams.Builder params) { return owner.getDrops(this, params); }
	public VoxelShape getCollisionShape(LevelReader level, BlockPos pos) { return owner.getCollisionShape(this, level, pos); }
	public FluidState getFluidState() { return owner.getFluidState(this); }
	/**
	 * Stops after the first xor mix; Minecraft's Mth.getSeed also squares and scales the value and
	 * shifts it right by 16, and multiplies x as an int, so seeds differ.
	 */
	public long getSeed(BlockPos pos) { return (long) pos.getX() * 3129871L ^ (long) pos.getZ() * 116129781L ^ pos.getY(); }
	public void tick(ServerLevel level, BlockPos pos, RandomSource random) { owner.tick(this, level, pos, random); }
	public void handleNeighborChanged(Level level, BlockPos pos, Block from, Orientation orientation, boolean moved) { owner.neighborChanged(this, level, pos, from, orientation, moved); }
	public boolean triggerEvent(Level level, BlockPos pos, int type, int data) { return owner.triggerEvent(this, level, pos, type, data); }
	public int getSignal() { return owner.getSignal(this); }
	public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { owner.onPlace(this, level, pos, old, moved); }
	public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean moved) { owner.affectNeighborsAfterRemoval(this, level, pos, moved); }
	private static Object encode(BlockState state) {
		CompoundTag tag = new CompoundTag(), properties = new CompoundTag();
		tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.owner).toString());
		state.values.forEach((p, v) -> properties.putString(p.getName(), name(p, v)));
		if (!properties.isEmpty()) tag.put("Properties", properties);
		return tag;
	}
	@SuppressWarnings("unchecked") private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.getName((T) v); }
	private static BlockState decode(Object data) {
		// Throws on a non-compound or unknown block here, where Minecraft's codec returns an error
		// result.
		if (!(data instanceof CompoundTag tag)) throw new IllegalArgumentException("Not a block state: " + data);
		Identifier id = Identifier.tryParse(tag.getStringOr("Name", ""));
		if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) throw new IllegalArgumentException("Unknown block: " + tag);
		BlockState state = BuiltInRegistries.BLOCK.getValue(id).defaultBlockState();
		CompoundTag properties = tag.getCompoundOrEmpty("Properties");
		for (Property<?> p : state.getProperties()) state = with(state, p, properties.getStringOr(p.getName(), ""));
		return state;
	}
	private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String name) { return p.getValue(name).map(v -> state.setValue(p, v)).orElse(state); }
	/**
	 * Properties print in map braces here, as {facing=north}; Minecraft prints them in brackets,
	 * as [facing=north].
	 */
	@Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(owner) + "}" + (values.isEmpty() ? "" : values.toString()); }
}
