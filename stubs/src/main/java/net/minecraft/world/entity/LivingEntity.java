// Minecraft stand-in: an entity with health, attributes, effects, equipment and physics.
package net.minecraft.world.entity;

import java.util.*;
import net.fabricmc.fabric.api.entity.event.v1.*;
import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public abstract class LivingEntity extends Entity {
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
	private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
	private float health;
	private float speed = 0.1F;
	protected boolean jumping;
	public float xxa, yya, zza, yBodyRot, yHeadRot;
	public int hurtTime;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier.forType(type).forEach((a, v) -> attributes.put(a, new AttributeInstance(v)));
		health = getAttribute(Attributes.MAX_HEALTH) == null ? 20 : (float) getAttribute(Attributes.MAX_HEALTH).getValue();
	}
	public AttributeInstance getAttribute(Attribute attribute) { return attributes.get(attribute); }
	public MobEffectInstance getEffect(MobEffect effect) { return effects.get(effect); }
	public void addEffect(MobEffectInstance effect) { effects.put(effect.effect(), effect); }
	public float getHealth() { return health; }
	@Override public boolean isAlive() { return !isRemoved() && health > 0; }
	/**
	 * Always 1 here, while vanilla reads the scale attribute.
	 */
	public float getScale() { return 1; }
	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
	public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
	/** Nothing here is armour, so the armour slots take nothing unless a mod says otherwise. */
	public boolean isEquippableInSlot(ItemStack stack, EquipmentSlot slot) { return false; }
	public boolean isSleeping() { return false; }
	public Optional<BlockPos> getSleepingPos() { return Optional.empty(); }
	public boolean isFallFlying() { return false; }
	public float getSpeed() { return speed; }
	public void setSpeed(float speed) { this.speed = speed; }
	public void setXxa(float v) { xxa = v; }
	public void setYya(float v) { yya = v; }
	public void setZza(float v) { zza = v; }
	public void setJumping(boolean jumping) { this.jumping = jumping; }
	public boolean isJumping() { return jumping; }
	public boolean onClimbable() { return false; }
	public boolean canStandOnFluid(FluidState fluid) { return false; }
	public VoxelShape getLiquidCollisionShape() { return Block.column(16, 0, 8); }
	protected void doPush(Entity other) {}
	@Override public Vec3 getPassengerRidingPosition(Entity passenger) { return super.getPassengerRidingPosition(passenger); }
	@Override public void stopRiding() {
		Entity vehicle = getVehicle();
		super.stopRiding();
		if (vehicle != null && !isRemoved()) { Vec3 at = vehicle.getDismountLocationForPassenger(this); teleportTo(at.x, at.y, at.z); }
	}

	/**
	 * Damage comes straight off health here, with no armour, no hurt cooldown and no death
	 * animation as in vanilla. At zero health the entity is removed at once.
	 */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (!isAlive() || isInvulnerable()) return false;
		health = Math.max(0, health - amount);
		hurtTime = 10;
		ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
		if (health <= 0) remove(RemovalReason.KILLED);
		return true;
	}
	public void animateHurt(float yaw) { hurtTime = 10; }
	/**
	 * Knockback resistance is not applied here, unlike vanilla.
	 */
	public void knockback(double strength, double x, double z, DamageSource source, float unused) {
		Vec3 push = new Vec3(x, 0, z).normalize().scale(strength), v = getDeltaMovement();
		setDeltaMovement(v.x / 2 - push.x, onGround() ? Math.min(0.4, v.y / 2 + strength) : v.y, v.z / 2 - push.z);
	}
	/**
	 * Samples 21 points along the line and tests block collision shapes, where vanilla casts a
	 * ray.
	 */
	public boolean hasLineOfSight(Entity other) {
		Vec3 from = getEyePosition(), to = other.getEyePosition();
		for (double t = 0; t <= 1; t += 0.05) {
			BlockPos pos = BlockPos.containing(from.lerp(to, t));
			if (!level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty()) return false;
		}
		return true;
	}

	@Override public void tick() {
		super.tick();
		if (hurtTime > 0) hurtTime--;
		effects.replaceAll((e, i) -> new MobEffectInstance(e, i.duration() - 1, i.amplifier()));
		effects.values().removeIf(i -> i.duration() <= 0);
		aiStep();
	}
	public void aiStep() {
		if (jumping && (isInWater() || isInLava())) setDeltaMovement(getDeltaMovement().add(0, 0.04, 0));
		else if (jumping && onGround()) jumpFromGround();
		travel(new Vec3(xxa, yya, zza));
	}
	public void jumpFromGround() { Vec3 v = getDeltaMovement(); setDeltaMovement(v.x, 0.42, v.z); }
	public void travel(Vec3 input) {
		if (isInWater() || isInLava()) {
			// In a fluid: slow pushes, heavy drag and a slow sink.
			moveRelative(0.02F, input);
			move(MoverType.SELF, getDeltaMovement());
			Vec3 v = getDeltaMovement().scale(isInWater() ? 0.8 : 0.5);
			setDeltaMovement(v.x, isNoGravity() ? v.y : v.y - 0.02, v.z);
		} else travelInAir(input);
		// Climbers walking into a wall go up it.
		if (onClimbable() && horizontalCollision) setDeltaMovement(getDeltaMovement().x, 0.2, getDeltaMovement().z);
	}
	protected void travelInAir(Vec3 input) {
		// Ground friction is a block's 0.6 times the air's 0.91; walking speed is scaled so it stays steady under it.
		float friction = onGround() ? 0.6F * 0.91F : 0.91F;
		moveRelative(onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F, input);
		move(MoverType.SELF, getDeltaMovement());
		Vec3 v = getDeltaMovement();
		double y = isNoGravity() ? v.y : v.y - getEffectiveGravity();
		setDeltaMovement(v.x * friction, y * 0.98, v.z * friction);
	}
	/**
	 * A fixed value here, while vanilla reads the gravity attribute and slow falling.
	 */
	protected double getEffectiveGravity() { return 0.08; }
}
