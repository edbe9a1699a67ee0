// Minecraft stand-in: an entity with AI goals, navigation and controls, run on the server.
package net.minecraft.world.entity;

import net.minecraft.sounds.*;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.ai.control.*;
import net.minecraft.world.entity.ai.goal.*;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class Mob extends LivingEntity {
	protected final GoalSelector goalSelector = new GoalSelector();
	protected PathNavigation navigation;
	protected MoveControl moveControl = new MoveControl(this);
	private final LookControl lookControl = new LookControl(this);
	private final JumpControl jumpControl = new JumpControl(this);
	private LivingEntity target;
	private boolean baby;

	protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); navigation = new GroundPathNavigation(this, level); if (level != null && !level.isClientSide()) registerGoals(); }
	protected void registerGoals() {}
	public static AttributeSupplier.Builder createMobAttributes() { return new AttributeSupplier.Builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.FOLLOW_RANGE); }
	public PathNavigation getNavigation() { return navigation; }
	public MoveControl getMoveControl() { return moveControl; }
	public LookControl getLookControl() { return lookControl; }
	public JumpControl getJumpControl() { return jumpControl; }
	public void setTarget(LivingEntity target) { this.target = target; }
	public boolean isBaby() { return baby; }
	public void setBaby(boolean baby) { this.baby = baby; refreshDimensions(); }
	@Override protected EntityDimensions getDefaultDimensions(Pose pose) { return baby ? super.getDefaultDimensions(pose).scale(0.5F) : super.getDefaultDimensions(pose); }
	@Override public void setSpeed(float speed) { super.setSpeed(speed); setZza(speed); }
	/**
	 * Both do nothing here, while vanilla stores the flags that stop despawning and allow picking
	 * up items.
	 */
	public void setPersistenceRequired() {}
	public void setCanPickUpLoot(boolean canPickUp) {}
	public boolean removeWhenFarAway(double distance) { return true; }
	public boolean canBeLeashed() { return true; }
	/**
	 * There is no random spread here, unlike vanilla, which varies the pitch a little on each
	 * call.
	 */
	public float getVoicePitch() { return baby ? 1.5F : 1.0F; }
	public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }
	protected SoundEvent getHurtSound(DamageSource source) { return SoundEvent.of("entity." + getType() .toString().replace("minecraft:", "") + ".hurt"); }
	protected float getSoundVolume() { return 1; }
	@Override public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) { return mobInteract(player, hand); }
	protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
	@Override public void aiStep() {
		// No target selector or sensing runs here, unlike vanilla.
		if (!level().isClientSide()) { goalSelector.tick(); navigation.tick(); moveControl.tick(); jumpControl.tick(); }
		super.aiStep();
	}
}
