// Minecraft stand-in: anything that moves in a level.
package net.minecraft.world.entity;

import com.mojang.serialization.*;
import java.util.*;
import java.util.concurrent.atomic.*;
import net.fabricmc.fabric.api.attachment.v1.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.syncher.*;
import net.minecraft.server.level.*;
import net.minecraft.tags.*;
import net.minecraft.util.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.level.storage.*;
import net.minecraft.world.phys.*;

public abstract class Entity implements AttachmentTarget {
	private static final AtomicInteger IDS = new AtomicInteger();
	private final EntityType<?> type;
	private Level level;
	private int id = IDS.incrementAndGet();
	private UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
	private float yRot, xRot;
	private AABB bb = new AABB(0, 0, 0, 0, 0, 0);
	private EntityDimensions dimensions;
	private Entity vehicle;
	private List<Entity> passengers = List.of();
	private RemovalReason removalReason;
	private boolean onGround, noGravity, shiftKeyDown, silent, customNameVisible, invulnerable;
	private Component customName;
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;
	public int tickCount;
	public boolean horizontalCollision, verticalCollision, needsSync, syncVelocity;
	public double fallDistance;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		dimensions = type.getDimensions();
		var builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		entityData = builder.build();
		setPos(0, 0, 0);
	}
	protected void defineSynchedData(SynchedEntityData.Builder builder) {}
	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {}
	public SynchedEntityData getEntityData() { return entityData; }
	public EntityType<?> getType() { return type; }
	public Level level() { return level; }
	public void setLevel(Level level) { this.level = level; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public UUID getUUID() { return uuid; }
	public void setUUID(UUID uuid) { this.uuid = uuid; }
	public RandomSource getRandom() { return random; }

	public void tick() { baseTick(); }
	/**
	 * Minecraft's baseTick also handles fluids, fire, portals and falling out of the world; this
	 * stub only counts ticks.
	 */
	public void baseTick() { tickCount++; }
	public boolean isAlive() { return !isRemoved(); }
	public boolean isRemoved() { return removalReason != null; }
	public void discard() { remove(RemovalReason.DISCARDED); }
	public void remove(RemovalReason reason) { if (removalReason == null) { removalReason = reason; ejectPassengers(); stopRiding(); if (level != null) level.onEntityRemoved(this); } }
	public boolean shouldBeSaved() { return true; }

	public Vec3 position() { return position; }
	public double getX() { return position.x; }
	public double getY() { return position.y; }
	public double getZ() { return position.z; }
	public BlockPos blockPosition() { return BlockPos.containing(position); }
	public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); bb = dimensions.makeBoundingBox(position); }
	public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }
	public void teleportTo(double x, double y, double z) { setPos(x, y, z); for (Entity p : passengers) positionRider(p); }
	public Vec3 getDeltaMovement() { return deltaMovement; }
	public void setDeltaMovement(Vec3 v) { deltaMovement = v; }
	public void setDeltaMovement(double x, double y, double z) { setDeltaMovement(new Vec3(x, y, z)); }
	public float getYRot() { return yRot; }
	public void setYRot(float yRot) { this.yRot = yRot; }
	public float getXRot() { return xRot; }
	public void setXRot(float xRot) { this.xRot = xRot; }
	public Direction getDirection() { return Direction.fromYRot(yRot); }
	public Vec3 getLookAngle() { double yaw = Math.toRadians(-yRot), pitch = Math.toRadians(-xRot); return new Vec3(Math.sin(yaw) * Math.cos(pitch), Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)); }
	public AABB getBoundingBox() { return bb; }
	public EntityDimensions getDimensions(Pose pose) { return getDefaultDimensions(pose); }
	protected EntityDimensions getDefaultDimensions(Pose pose) { return type.getDimensions(); }
	/**
	 * Minecraft reads a synced pose that each entity's own logic sets, and this stub instead
	 * derives both pose and crouching from the shift key.
	 */
	public Pose getPose() { return isCrouching() ? Pose.CROUCHING : Pose.STANDING; }
	public void refreshDimensions() { dimensions = getDimensions(getPose()); bb = dimensions.makeBoundingBox(position); }
	public float getBbWidth() { return dimensions.width(); }
	public float getBbHeight() { return dimensions.height(); }
	public float getEyeHeight() { return dimensions.eyeHeight(); }
	public double getEyeY() { return position.y + getEyeHeight(); }
	public Vec3 getEyePosition() { return new Vec3(position.x, getEyeY(), position.z); }
	public double distanceToSqr(Vec3 v) { return position.distanceToSqr(v); }
	public double distanceToSqr(Entity e) { return distanceToSqr(e.position); }
	public boolean onGround() { return onGround; }
	public void setOnGround(boolean onGround) { this.onGround = onGround; }
	public boolean isNoGravity() { return noGravity; }
	public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
	public void resetFallDistance() { fallDistance = 0; }
	public boolean isShiftKeyDown() { return shiftKeyDown; }
	public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
	public boolean isCrouching() { return shiftKeyDown; }
	public boolean isSpectator() { return false; }
	public boolean isSilent() { return silent; }
	public Component getCustomName() { return customName; }
	public void setCustomName(Component name) { customName = name; }
	public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
	public boolean isInWater() { return inFluid(FluidTags.WATER); }
	public boolean isInLava() { return inFluid(FluidTags.LAVA); }
	private boolean inFluid(TagKey<Fluid> tag) {
		// Minecraft updates fluid contact once per tick and compares the fluid's height with the
		// box. This stub scans every touched cell on each call, so shallow fluid counts.
		AABB box = bb.deflate(0.001);
		for (int x = (int) Math.floor(box.minX); x <= Math.floor(box.maxX); x++) for (int y = (int) Math.floor(box.minY); y <= Math.floor(box.maxY); y++) for (int z = (int) Math.floor(box.minZ); z <= Math.floor(box.maxZ); z++)
			if (level.getBlockState(new BlockPos(x, y, z)).getFluidState().is(tag)) return true;
		return false;
	}
	public DamageSources damageSources() { return new DamageSources(); }
	public void setPermanentlyInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }
	public boolean isInvulnerable() { return invulnerable; }
	/**
	 * Minecraft stores air in synced data; this stub ignores the value.
	 */
	public void setAirSupply(int air) {}
	public int getMaxAirSupply() { return 300; }
	/**
	 * Minecraft's Entity returns false here and living entities override it; this stub defaults to
	 * true.
	 */
	public boolean isPushable() { return true; }
	public boolean canCollideWith(Entity other) { return true; }
	public boolean canBeCollidedWith(Entity other) { return false; }
	public void push(Entity other) {}
	public boolean canUsePortal(boolean riding) { return true; }
	public boolean isIgnoringBlockTriggers() { return false; }
	public boolean canBeHitByProjectile() { return true; }
	public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return InteractionResult.PASS; }
	public Vec3 getDismountLocationForPassenger(LivingEntity passenger) { return new Vec3(getX(), bb.maxY, getZ()); }
	protected void checkFallDamage(double dy, boolean grounded, BlockState state, BlockPos pos) {
		// Minecraft routes the landing through the block's fallOn, so blocks such as hay bales or
		// slime change the damage; this stub ignores state and pos.
		if (grounded) { if (fallDistance > 0) causeFallDamage(fallDistance, 1, damageSources().fall()); resetFallDistance(); }
		else if (dy < 0) fallDistance -= dy;
	}
	public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
		// Minecraft reads the safe fall distance and fall damage multiplier attributes, whereas
		// this stub uses a fixed 3 blocks.
		return distance > 3 && this instanceof LivingEntity living && level instanceof ServerLevel server && living.hurtServer(server, source, (float) Math.ceil((distance - 3) * multiplier));
	}
	public boolean fireImmune() { return type.fireImmune(); }
	public void clearFire() {}

	/**
	 * Minecraft also steps up low ledges, keeps sneaking players from walking off edges and runs
	 * block step effects; this stub only clips the box against collisions.
	 */
	public void move(MoverType type, Vec3 delta) {
		AABB box = getBoundingBox();
		List<AABB> blocks = level.getBlockCollisions(this, box.expandTowards(delta));
		double dy = delta.y;
		for (AABB b : blocks) if (overlaps(b.minX, b.maxX, box.minX, box.maxX) && overlaps(b.minZ, b.maxZ, box.minZ, box.maxZ)) dy = clip(b.minY, b.maxY, box.minY, box.maxY, dy);
		box = box.move(0, dy, 0);
		double dx = delta.x;
		// Minecraft clips the larger of the x and z moves first, but this stub always does x
		// before z.
		for (AABB b : blocks) if (overlaps(b.minY, b.maxY, box.minY, box.maxY) && overlaps(b.minZ, b.maxZ, box.minZ, box.maxZ)) dx = clip(b.minX, b.maxX, box.minX, box.maxX, dx);
		box = box.move(dx, 0, 0);
		double dz = delta.z;
		for (AABB b : blocks) if (overlaps(b.minY, b.maxY, box.minY, box.maxY) && overlaps(b.minX, b.maxX, box.minX, box.maxX)) dz = clip(b.minZ, b.maxZ, box.minZ, box.maxZ, dz);
		setPos(position.add(dx, dy, dz));
		horizontalCollision = dx != delta.x || dz != delta.z;
		verticalCollision = dy != delta.y;
		onGround = verticalCollision && delta.y < 0;
		deltaMovement = new Vec3(dx != delta.x ? 0 : deltaMovement.x, dy != delta.y ? 0 : deltaMovement.y, dz != delta.z ? 0 : deltaMovement.z);
		checkFallDamage(dy, onGround, level.getBlockState(blockPosition().below()), blockPosition().below());
	}
	private static boolean overlaps(double min1, double max1, double min2, double max2) { return min1 < max2 - 1.0E-7 && max1 > min2 + 1.0E-7; }
	private static double clip(double min, double max, double boxMin, double boxMax, double d) {
		if (d > 0 && min >= boxMax - 1.0E-7) return Math.min(d, min - boxMax);
		if (d < 0 && max <= boxMin + 1.0E-7) return Math.max(d, max - boxMin);
		return d;
	}
	protected static Vec3 getInputVector(Vec3 input, float speed, float yRot) {
		double length = input.lengthSqr();
		if (length < 1.0E-7) return Vec3.ZERO;
		Vec3 v = (length > 1 ? input.normalize() : input).scale(speed);
		double sin = Math.sin(Math.toRadians(yRot)), cos = Math.cos(Math.toRadians(yRot));
		return new Vec3(v.x * cos - v.z * sin, v.y, v.z * cos + v.x * sin);
	}
	public void moveRelative(float speed, Vec3 input) { setDeltaMovement(deltaMovement.add(getInputVector(input, speed, yRot))); }

	public Entity getVehicle() { return vehicle; }
	public boolean isPassenger() { return vehicle != null; }
	public boolean isVehicle() { return !passengers.isEmpty(); }
	public List<Entity> getPassengers() { return passengers; }
	public Entity getFirstPassenger() { return passengers.isEmpty() ? null : passengers.getFirst(); }
	public Entity getRootVehicle() { Entity e = this; while (e.vehicle != null) e = e.vehicle; return e; }
	public boolean startRiding(Entity vehicle, boolean force, boolean sendEvent) {
		if (vehicle == this.vehicle || vehicle == this) return false;
		for (Entity e = vehicle; e != null; e = e.vehicle) if (e == this) return false;
		if (!force && (!canRide(vehicle) || !vehicle.canAddPassenger(this))) return false;
		if (isPassenger()) stopRiding();
		this.vehicle = vehicle;
		List<Entity> riders = new ArrayList<>(vehicle.passengers);
		riders.add(this);
		vehicle.passengers = List.copyOf(riders);
		vehicle.positionRider(this);
		return true;
	}
	public void stopRiding() {
		Entity old = vehicle;
		if (old == null) return;
		vehicle = null;
		List<Entity> riders = new ArrayList<>(old.passengers);
		riders.remove(this);
		old.passengers = List.copyOf(riders);
	}
	public void ejectPassengers() { for (Entity p : List.copyOf(passengers)) p.stopRiding(); }
	protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
	/**
	 * Minecraft also makes an entity wait out a boarding cooldown after dismounting; this stub
	 * checks only the shift key.
	 */
	protected boolean canRide(Entity vehicle) { return !isShiftKeyDown(); }
	public void positionRider(Entity passenger) { passenger.setPos(getPassengerRidingPosition(passenger).subtract(passenger.getVehicleAttachmentPoint(this))); }
	public Vec3 getPassengerRidingPosition(Entity passenger) { return position.add(getPassengerAttachmentPoint(passenger, dimensions, 1.0F)); }
	protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) { return new Vec3(0, dimensions.height(), 0); }
	public Vec3 getVehicleAttachmentPoint(Entity vehicle) { return Vec3.ZERO; }
	public void rideTick() { setDeltaMovement(Vec3.ZERO); tick(); if (vehicle != null) vehicle.positionRider(this); }
	public LivingEntity getControllingPassenger() { return null; }

	public void saveWithoutId(ValueOutput out) {
		// Minecraft saves Pos as a list of three doubles and UUID as an int array, so this stub's
		// tags do not match the game's format.
		out.store("Pos", POS_CODEC, position);
		out.putString("UUID", uuid.toString());
		CompoundTag saved = new CompoundTag();
		attachments.forEach((type, value) -> { if (type.isPersistent()) store(saved, type, value); });
		if (!saved.isEmpty()) out.store("fabric:attachments", CompoundTag.CODEC, saved);
		addAdditionalSaveData(out);
	}
	@SuppressWarnings("unchecked") private static <A> void store(CompoundTag tag, AttachmentType<A> type, Object value) { tag.store(type.identifier().toString(), type.persistenceCodec(), (A) value); }
	public void load(ValueInput in) {
		in.read("Pos", POS_CODEC).ifPresent(this::setPos);
		uuid = UUID.fromString(in.getStringOr("UUID", uuid.toString()));
		in.read("fabric:attachments", CompoundTag.CODEC).ifPresent(saved -> AttachmentRegistry.TYPES.forEach(type -> {
			if (type.isPersistent()) saved.read(type.identifier().toString(), type.persistenceCodec()).ifPresent(v -> attachments.put(type, v));
		}));
		readAdditionalSaveData(in);
	}
	private static final Codec<Vec3> POS_CODEC = Codec.of(v -> {
		CompoundTag tag = new CompoundTag();
		tag.putDouble("x", v.x); tag.putDouble("y", v.y); tag.putDouble("z", v.z);
		return tag;
	}, d -> { CompoundTag t = (CompoundTag) d; return new Vec3(t.getDoubleOr("x", 0), t.getDoubleOr("y", 0), t.getDoubleOr("z", 0)); });
	protected void addAdditionalSaveData(ValueOutput out) {}
	protected void readAdditionalSaveData(ValueInput in) {}

	@SuppressWarnings("unchecked") @Override public <A> A getAttached(AttachmentType<A> type) { return (A) attachments.get(type); }
	@Override public <A> A setAttached(AttachmentType<A> type, A value) {
		@SuppressWarnings("unchecked") A old = (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
		// A synced attachment set on the server goes to the players its predicate names, through its codec.
		if (type.syncCodec() != null && level instanceof ServerLevel server && server.getServer() != null)
			for (ServerPlayer player : server.getServer().getPlayerList().getPlayers())
				if (type.syncPredicate().test(this, player)) player.connection.sendAttachment(this, type, value);
		return old;
	}

	public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
	@Override public String toString() { return getClass().getSimpleName() + "[" + id + " at " + position + "]"; }
}
