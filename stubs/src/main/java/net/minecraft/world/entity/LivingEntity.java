// Stand-in for Minecraft: an entity with health, equipment and walking physics.
package net.minecraft.world.entity;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health = 20;
	private float speed = 0.1F;
	protected boolean jumping;
	public float xxa, yya, zza, yBodyRot, yHeadRot;
	public int hurtTime;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }
	public float getHealth() { return health; }
	public void setHealth(float health) { this.health = Math.max(0, health); }
	@Override public boolean isAlive() { return !isRemoved() && health > 0; }
	public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
	public ItemStack getItemInHand(InteractionHand hand) { return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
	public void setItemInHand(InteractionHand hand, ItemStack stack) { setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
	public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
	/** Only heads, and only one, go in the armour slots; nothing here is armour. */
	public boolean isEquippableInSlot(ItemStack stack, EquipmentSlot slot) { return false; }
	public boolean isSleeping() { return false; }
	public Optional<BlockPos> getSleepingPos() { return Optional.empty(); }
	public boolean isFallFlying() { return false; }
	public float getSpeed() { return speed; }
	public void setSpeed(float speed) { this.speed = speed; }
	public void setJumping(boolean jumping) { this.jumping = jumping; }
	public boolean isJumping() { return jumping; }

	@Override public void tick() { super.tick(); if (hurtTime > 0) hurtTime--; aiStep(); }
	public void aiStep() {
		if (jumping && onGround()) jumpFromGround();
		travel(new Vec3(xxa, yya, zza));
	}
	public void jumpFromGround() { Vec3 v = getDeltaMovement(); setDeltaMovement(v.x, 0.42, v.z); }
	public void travel(Vec3 input) { travelInAir(input); }
	protected void travelInAir(Vec3 input) {
		// Ground friction is a block's 0.6 times the air's 0.91; walking speed is scaled so it stays steady under it.
		float friction = onGround() ? 0.6F * 0.91F : 0.91F;
		moveRelative(onGround() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F, input);
		move(MoverType.SELF, getDeltaMovement());
		Vec3 v = getDeltaMovement();
		double y = isNoGravity() ? v.y : v.y - getEffectiveGravity();
		setDeltaMovement(v.x * friction, y * 0.98, v.z * friction);
	}
	protected double getEffectiveGravity() { return 0.08; }
}
