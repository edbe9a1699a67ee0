// Minecraft stand-in: a world of blocks, block entities and entities.
package net.minecraft.world.level;

import java.util.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.sounds.*;
import net.minecraft.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.border.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;

public abstract class Level implements LevelReader {
	private final boolean clientSide;
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();
	private final WorldBorder border = new WorldBorder();
	protected final RandomSource random = RandomSource.create();
	protected long gameTime;

	protected Level(boolean clientSide) { this.clientSide = clientSide; }
	public boolean isClientSide() { return clientSide; }
	public MinecraftServer getServer() { return null; }
	public HolderLookup.Provider registryAccess() { return HolderLookup.BUILT_IN; }
	public long getGameTime() { return gameTime; }
	public RandomSource getRandom() { return random; }
	public WorldBorder getWorldBorder() { return border; }
	public int getMinY() { return -64; }
	/**
	 * Minecraft's getMaxY is the highest buildable y, 319 for this range, one less than this fixed
	 * value.
	 */
	public int getMaxY() { return 320; }
	/**
	 * Chunks count as loaded wherever the border allows, not by what the server has loaded.
	 */
	@Override public boolean hasChunkAt(BlockPos pos) { return border.isWithinBounds(pos); }
	public boolean hasChunk(int x, int z) { return border.isWithinBounds(x * 16 + 8, z * 16 + 8); }
	public boolean mayInteract(Entity entity, BlockPos pos) { return border.isWithinBounds(pos); }

	@Override public BlockState getBlockState(BlockPos pos) {
		BlockState state = blocks.get(pos);
		// Unstored positions read as stone from the minimum height up to y -1 and as air
		// elsewhere, not from generated chunks.
		return state != null ? state : (pos.getY() < 0 && pos.getY() >= getMinY() ? Blocks.STONE : Blocks.AIR).defaultBlockState();
	}
	/** Flags: 1 updates neighbours, 2 sends the change to clients. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (pos.getY() < getMinY() || pos.getY() >= getMaxY()) return false;
		BlockState old = getBlockState(pos);
		if (old == state) return false;
		blocks.put(pos, state);
		BlockEntity entity = blockEntities.get(pos);
		if (entity != null && (old.getBlock() != state.getBlock() || !state.hasBlockEntity())) {
			if (!clientSide) entity.preRemoveSideEffects(pos, old);
			entity.setRemoved();
			blockEntities.remove(pos);
		} else if (entity != null) entity.setBlockState(state);
		if (state.hasBlockEntity() && !blockEntities.containsKey(pos)) {
			BlockEntity created = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
			if (created != null) setBlockEntity(created);
		}
		if (this instanceof ServerLevel server && old.getBlock() != state.getBlock()) old.affectNeighborsAfterRemoval(server, pos, false);
		if (!clientSide) state.onPlace(this, pos, old, false);
		if ((flags & 2) != 0) sendBlockUpdated(pos, old, state, flags);
		if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
		return true;
	}
	/**
	 * Only a neighbour's own signal counts; Minecraft also counts power conducted through solid
	 * neighbouring blocks.
	 */
	public boolean hasNeighborSignal(BlockPos pos) { for (var d : Direction.values()) if (getBlockState(pos.relative(d)).getSignal() > 0) return true; return false; }
	/**
	 * Updates run in Direction.values() order (down, up, north, south, west, east); Minecraft uses
	 * west, east, down, up, north, south.
	 */
	public void updateNeighborsAt(BlockPos pos, Block from) { for (var d : Direction.values()) getBlockState(pos.relative(d)).handleNeighborChanged(this, pos.relative(d), from, null, false); }
	protected record Due(BlockPos pos, Block block, long time) {}
	protected final List<Due> due = new ArrayList<>();
	public void scheduleTick(BlockPos pos, Block block, int delay) { due.add(new Due(pos, block, gameTime + delay)); }
	public void blockEvent(BlockPos pos, Block block, int type, int data) { getBlockState(pos).triggerEvent(this, pos, type, data); }
	/** Raw brightness is always full here. */
	public int getMaxLocalRawBrightness(BlockPos pos) { return 15; }
	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
	@Override public BlockEntity getBlockEntity(BlockPos pos) { BlockEntity e = blockEntities.get(pos); return e == null || e.isRemoved() ? null : e; }
	public void setBlockEntity(BlockEntity entity) { entity.setLevel(this); entity.clearRemoved(); blockEntities.put(entity.getBlockPos(), entity); }
	public void blockEntityChanged(BlockPos pos) {}
	public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState state, int flags) {}
	protected void tickBlockEntities() {
		for (BlockEntity entity : new ArrayList<>(blockEntities.values())) {
			if (entity.isRemoved() || !(entity.getBlockState().getBlock() instanceof EntityBlock block)) continue;
			tick(block.getTicker(this, entity.getBlockState(), entity.getType()), entity);
		}
	}
	@SuppressWarnings("unchecked") private <T extends BlockEntity> void tick(BlockEntityTicker<T> ticker, BlockEntity entity) { if (ticker != null) ticker.tick(this, entity.getBlockPos(), entity.getBlockState(), (T) entity); }
	public Map<BlockPos, BlockState> changedBlocks() { return blocks; }

	public boolean addFreshEntity(Entity entity) { entity.setLevel(this); entities.put(entity.getId(), entity); return true; }
	public void onEntityRemoved(Entity entity) { if (entities.remove(entity.getId(), entity) && this instanceof ServerLevel server) ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, server); }
	public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
	public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
	public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch); }
	public Entity getEntity(int id) { return entities.get(id); }
	public List<Entity> getEntities() { return new ArrayList<>(entities.values()); }
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntities().stream().filter(type::isInstance).filter(e -> e.getBoundingBox().intersects(box)).map(type::cast).toList(); }
	public abstract List<? extends Player> players();

	public List<AABB> getBlockCollisions(Entity entity, AABB box) {
		List<AABB> boxes = new ArrayList<>();
		for (int x = (int) Math.floor(box.minX) - 1; x <= Math.floor(box.maxX); x++)
			for (int y = (int) Math.floor(box.minY) - 1; y <= Math.floor(box.maxY); y++)
				for (int z = (int) Math.floor(box.minZ) - 1; z <= Math.floor(box.maxZ); z++) {
					BlockPos pos = new BlockPos(x, y, z);
					BlockState state = getBlockState(pos);
					var shapes = entity instanceof LivingEntity living && living.canStandOnFluid(state.getFluidState()) ? living.getLiquidCollisionShape() : state.getCollisionShape(this, pos);
					for (AABB shape : shapes.toAabbs()) {
						AABB placed = shape.move(x, y, z);
						if (placed.intersects(box.inflate(1.0E-7))) boxes.add(placed);
					}
				}
		return boxes;
	}
	public boolean noBlockCollision(Entity entity, AABB box) { return getBlockCollisions(entity, box).stream().noneMatch(b -> b.intersects(box)); }
}
