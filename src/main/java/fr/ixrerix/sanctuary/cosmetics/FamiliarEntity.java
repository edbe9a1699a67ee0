/*
 * A spawn-egg-backed companion mob that follows, fights alongside and can carry its owning player,
 * taking its look, size, sounds and way of moving from the mob type of the stored egg. Each tick,
 * configureMotion picks a motion mode and swaps navigation and move control, the goal list hands
 * movement to riding, recoil, brain, stranded-hop or roaming behaviour in priority order, and the
 * server part of tick keeps it near its owner by teleporting. While the owner rides, travel and
 * move turn the owner's raw key input into flight, swimming or walking and clip each step so the
 * rider never enters blocks. A lazily created, never-spawned mob of the egg's type is kept as a
 * voice for hurt sounds, baby state and scaled dimensions.
 */
package fr.ixrerix.sanctuary.cosmetics;

import fr.ixrerix.sanctuary.familiar.FamiliarBattle;
import fr.ixrerix.sanctuary.familiar.FamiliarBrain;
import fr.ixrerix.sanctuary.familiar.FamiliarDuels;
import fr.ixrerix.sanctuary.familiar.FamiliarProfile;
import fr.ixrerix.sanctuary.familiar.FamiliarRoam;
import fr.ixrerix.sanctuary.familiar.FamiliarTechniques;
import fr.ixrerix.sanctuary.mixin.FamiliarVoiceAccess;
import fr.ixrerix.sanctuary.mixin.FamiliarVoiceWaterAccess;
import fr.ixrerix.sanctuary.progression.LyingService;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class FamiliarEntity extends PathfinderMob {

    /**
     * Synced to clients so rendering and dimensions can follow the egg; holds a one-item copy of
     * the bound egg, or EMPTY before bind.
     */
    private static final EntityDataAccessor<ItemStack> EGG =
            SynchedEntityData.defineId(FamiliarEntity.class, EntityDataSerializers.ITEM_STACK);

    /**
     * Kept only in memory; tick discards the entity as soon as this is null, dead, a spectator or
     * in another level.
     */
    private ServerPlayer owner;
    private int stuckTicks;
    /**
     * Starts at -20 so a pet at tickCount 0 already passes the 10-tick cooldown in mobInteract: 0
     * - (-20) = 20 >= 10.
     */
    private int lastPet = -20;
    private Vec3 progressPosition = Vec3.ZERO;
    /**
     * -1 matches no real mode (0 ground, 1 flying, 2 swimming in water, 3 aquatic stranded), so
     * the first configureMotion call always builds navigation.
     */
    private int motionMode = -1;
    /**
     * Tick count until which the recoil goal holds the mob still; tap sets it 8 ticks ahead.
     */
    private int recoilUntil;
    /**
     * Probe mob of the egg's type, created by prepareVoice and never added to the level.
     */
    private Mob voice;
    /**
     * Becomes true once the rider has been seen without shift held since mounting; mayDismount
     * reads it.
     */
    private boolean mountShiftReleased;
    private final FamiliarRoam roam = new FamiliarRoam();
    /**
     * Set by travel each ridden tick when the climb probe hits a block, and read by onClimbable
     * while piloted.
     */
    private boolean mountedClimbing;

    public void roam(Vec3 anchor) {
        roam.tick(this, anchor);
    }

    public void stopRoaming() {
        roam.reset(this);
    }

    public void suspendRoaming() {
        roam.suspend(this);
    }

    /**
     * Made invulnerable and persistent with no loot pickup so it is never despawned or stripped by
     * world rules; damage goes through hurtServer instead.
     */
    public FamiliarEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        setPermanentlyInvulnerable(true);
        setPersistenceRequired();
        setCanPickUpLoot(false);
        getNavigation().setCanFloat(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(EGG, ItemStack.EMPTY);
    }

    public ItemStack egg() {
        return entityData.get(EGG);
    }

    /**
     * True only when the stack is a spawn egg whose type carries the burn-in-daylight tag and is
     * not fire immune; any other item gives false.
     */
    public static boolean burnsInDaylight(ItemStack egg) {
        if (!(egg.getItem() instanceof SpawnEggItem)) return false;
        EntityType<?> type = SpawnEggItem.getType(egg);
        return type.builtInRegistryHolder().is(EntityTypeTags.BURN_IN_DAYLIGHT) && !type.fireImmune();
    }

    public boolean burnsInDaylight() {
        return burnsInDaylight(egg());
    }

    /**
     * Fire immunity is the exact inverse of burning in daylight, so any familiar that cannot burn
     * in daylight ignores fire.
     */
    public boolean fireImmune() {
        return !burnsInDaylight();
    }

    public FamiliarMotion motion() {
        return FamiliarMotion.of(egg());
    }

    /**
     * Stores a one-item copy of the egg and mirrors its custom name; a nameless egg hides the name
     * tag. Setting EGG also triggers refreshDimensions through onSyncedDataUpdated.
     */
    public void bind(ServerPlayer owner, ItemStack egg) {
        this.owner = owner;
        entityData.set(EGG, egg.copyWithCount(1));
        setCustomName(egg.getCustomName());
        setCustomNameVisible(egg.getCustomName() != null);
    }

    public ServerPlayer owner() {
        return owner;
    }

    /**
     * Refuses unless the player is the owner, the egg counts as colossal, neither party rides or
     * carries anything, and the player is not sleeping, gliding, lying down or in a duel.
     */
    public boolean mount(ServerPlayer player) {
        if (player != owner() || !FamiliarSize.colossal(egg()) || isPassenger() || isVehicle()
                || player.isPassenger() || player.isVehicle() || player.isSleeping()
                || player.isFallFlying() || LyingService.active(player)
                || FamiliarDuels.fighting(player)) return false;

        // Works out where the rider's feet will end up: the seat point at 85% of visual height
        // minus the rider's own attachment offset, so the space check uses the real standing spot.
        Vec3 at = position().add(0.0, mountHeight(), 0.0)
                .subtract(player.getVehicleAttachmentPoint(this));
        if (!mountRoom(player, at) || !player.startRiding(this, true, true)) return false;
        // If shift is already held at mount time it must be released once before dismounting is
        // allowed, so that press is not read as getting off.
        mountShiftReleased = !player.isShiftKeyDown();
        getNavigation().stop();
        setTarget(null);
        setDeltaMovement(Vec3.ZERO);
        positionRider(player);
        FamiliarMountTraits.tick(this, player);
        // The passenger packet is sent straight to the rider so their client shows the seat at
        // once.
        player.connection.send(new ClientboundSetPassengersPacket(this));
        player.sendOverlayMessage(Component.translatable("sanctuary.familiar.mount.controls"));
        return true;
    }

    /**
     * Clients always allow it; the server waits until shift has been released after mounting.
     */
    public boolean mayDismount() {
        return level().isClientSide() || mountShiftReleased;
    }

    /**
     * Only the owner as first passenger counts as pilot; any other passenger gives null and the
     * mob moves on its own.
     */
    private ServerPlayer pilot() {
        return getFirstPassenger() instanceof ServerPlayer p && p == owner() ? p : null;
    }

    @Override
    protected boolean canAddPassenger(Entity rider) {
        return !isVehicle() && FamiliarSize.colossal(egg()) && rider == owner();
    }

    /**
     * Returning null keeps the default rider control out of the way; travel reads the pilot's keys
     * itself.
     */
    @Override
    public LivingEntity getControllingPassenger() {
        return null;
    }

    /**
     * For example a visual height of 4.0 puts the seat at 3.4 blocks.
     */
    private double mountHeight() {
        return visualHeight() * 0.85;
    }

    /**
     * Uses the voice mob's height times the egg's render scale when a voice exists, otherwise the
     * entity's own box height.
     */
    public float visualHeight() {
        return prepareVoice() ? voice.getBbHeight() * FamiliarSize.renderScale(voice, egg())
                : getBbHeight();
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity rider, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, mountHeight(), 0.0);
    }

    /**
     * Only colossal eggs with a voice get scaled dimensions, floored at 0.25 wide and 0.3 high so
     * a tiny scale still gives a usable box.
     */
    @Override
    protected EntityDimensions getDefaultDimensions(Pose pose) {
        if (!FamiliarSize.colossal(egg()) || !prepareVoice()) return super.getDefaultDimensions(pose);
        float scale = FamiliarSize.renderScale(voice, egg());
        return EntityDimensions.scalable(Math.max(0.25F, voice.getBbWidth() * scale),
                Math.max(0.3F, voice.getBbHeight() * scale));
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        // Dimensions depend on the egg, so they are recomputed on both sides whenever the synced
        // egg changes.
        if (EGG.equals(key)) refreshDimensions();
    }

    /**
     * Checks whether a standing rider box at the given feet position fits: inside the world border
     * and build height, all touched chunks loaded, and no block collisions.
     */
    private boolean mountRoom(LivingEntity rider, Vec3 at) {
        // The box is shrunk by 0.01 so merely touching a neighbouring block face does not count as
        // a collision.
        AABB box = rider.getDimensions(Pose.STANDING).makeBoundingBox(at).deflate(1.0E-2);
        if (!level().getWorldBorder().isWithinBounds(box)
                || box.minY < level().getMinY() || box.maxY > level().getMaxY()) {
            return false;
        }
        // Shifting the floored block coordinate right by 4 gives the chunk coordinate, e.g. x =
        // -0.3 floors to -1 and maps to chunk -1, while 15.9 maps to chunk 0.
        for (int x = (int) Math.floor(box.minX) >> 4; x <= (int) Math.floor(box.maxX) >> 4; x++) {
            for (int z = (int) Math.floor(box.minZ) >> 4; z <= (int) Math.floor(box.maxZ) >> 4; z++) {
                if (!level().hasChunk(x, z)) return false;
            }
        }
        return level().noBlockCollision(rider, box);
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity rider) {
        // Search starts just outside both boxes; for example widths 2.0 and 0.6 give edge =
        // ceil(1.0 + 0.3) = 2, so radii 2 to 5 are tried.
        int edge = (int) Math.ceil(getBbWidth() / 2.0F + rider.getBbWidth() / 2.0F);
        for (int radius = Math.max(1, edge); radius <= edge + 3; radius++) {
            // Heights are tried closest first, so a spot level with the mount wins over one a
            // block up or down.
            for (int dy : new int[] {0, 1, -1, 2, -2}) {
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        // Skips inner cells so each radius only visits its square ring, e.g. 8
                        // cells at radius 1 and 16 at radius 2.
                        if (Math.max(Math.abs(x), Math.abs(z)) != radius) continue;
                        Vec3 at = position().add(x, dy + 0.05, z);
                        BlockPos below = BlockPos.containing(at).below();
                        // A spot must fit the rider, be free of fluid and have a block with a
                        // collision shape below it.
                        if (mountRoom(rider, at) && level().getFluidState(BlockPos.containing(at)).isEmpty()
                                && !level().getBlockState(below).getCollisionShape(level(), below).isEmpty()) {
                            return at;
                        }
                    }
                }
            }
        }
        // If no ring spot qualifies the rider stays where they are.
        return rider.position();
    }

    @Override
    public boolean canStandOnFluid(FluidState fluid) {
        // Lava-walking eggs treat lava as standable; all other fluids fall back to the default
        // rule.
        return FamiliarMountTraits.walksOnLava(egg()) && fluid.is(FluidTags.LAVA)
                || super.canStandOnFluid(fluid);
    }

    @Override
    public VoxelShape getLiquidCollisionShape() {
        // Gives lava-walkers a full-width, half-block-high collision shape on top of liquid.
        return FamiliarMountTraits.walksOnLava(egg()) ? Block.column(16.0, 0.0, 8.0) : super.getLiquidCollisionShape();
    }

    @Override
    public boolean onClimbable() {
        // When free, a climber climbs whenever it bumps a wall; when piloted, only when travel's
        // probe found a block in the input direction.
        return FamiliarMotion.climbs(egg()) && !isInWater()
                && (pilot() == null ? horizontalCollision : mountedClimbing);
    }

    @Override
    public void travel(Vec3 input) {
        // Cleared first so a climb flag from the previous tick never outlives the input that
        // caused it.
        mountedClimbing = false;
        ServerPlayer player = pilot();
        if (player == null) {
            super.travel(input);
            return;
        }
        Input keys = player.getLastClientInput();
        setYRot(player.getYRot());
        // Pitch is halved so the mount tilts less than the rider's view.
        setXRot(player.getXRot() * 0.5F);
        yBodyRot = getYRot();
        yHeadRot = getYRot();
        // Keys become axis values of -1, 0 or 1; pressing both directions of an axis cancels out.
        double forward = (keys.forward() ? 1 : 0) - (keys.backward() ? 1 : 0);
        double side = (keys.left() ? 1 : 0) - (keys.right() ? 1 : 0);
        // Reversing runs at half speed: backward alone gives forward = -0.5.
        if (forward < 0.0) forward *= 0.5;
        // Flyers, and swimmers while in water, steer in three dimensions using the rider's pitch.
        boolean spatial = motion().flies() || (motion().swims() && isInWater());
        if (spatial) {
            double pitch = Math.toRadians(player.getXRot());
            // Jump forces full upward input; otherwise pitch splits forward input, e.g. pitch 30
            // degrees with forward 1 gives y = -0.5 and z = 0.866.
            input = new Vec3(side, keys.jump() ? 1.0 : -Math.sin(pitch) * forward,
                    Math.cos(pitch) * forward);
            // Normalising caps diagonal input, e.g. side 1 with the example above has length
            // squared 2.0 and is scaled back to 1.
            if (input.lengthSqr() > 1.0) input = input.normalize();
            Vec3 desired = getInputVector(input, 0.32F, getYRot());
            // Velocity moves 30% of the way toward the desired vector each tick and then keeps 90%
            // after the move, which smooths starts and stops.
            setDeltaMovement(getDeltaMovement().lerp(desired, 0.3));
            move(MoverType.SELF, getDeltaMovement());
            setDeltaMovement(getDeltaMovement().scale(0.9));
            // Both mount and rider lose fall distance because this branch does its own vertical
            // motion.
            resetFallDistance();
            player.resetFallDistance();
        } else {
            // Ground speed is 0.28, but the AQUATIC profile crawls at 0.05 on land.
            setSpeed(motion() == FamiliarMotion.AQUATIC ? 0.05F : 0.28F);
            // Hopping profiles jump by themselves every 14th tick while any direction key is held.
            if (onGround() && (keys.jump()
                    || motion().hops() && tickCount % 14 == 0 && (side != 0.0 || forward != 0.0))) jumpFromGround();
            input = new Vec3(side, 0.0, forward);
            if (input.lengthSqr() > 1.0) input = input.normalize();
            if (FamiliarMotion.climbs(egg()) && !isInWater() && input.lengthSqr() > 0.0) {
                // Probes 0.12 blocks ahead in the input direction; a block there means a wall to
                // climb, answered with a steady 0.2 upward speed.
                Vec3 probe = getInputVector(input, 0.12F, getYRot());
                mountedClimbing = !level().noBlockCollision(this,
                        getBoundingBox().deflate(1.0E-2).move(probe));
                if (mountedClimbing) {
                    setDeltaMovement(getDeltaMovement().with(Direction.Axis.Y, 0.2));
                    resetFallDistance();
                    player.resetFallDistance();
                }
            }
            super.travel(input);
        }
    }

    @Override
    public void move(MoverType type, Vec3 delta) {
        ServerPlayer player = pilot();
        // Only piloted moves are clipped; the rider's box is tested at the rider's position
        // shifted by the full step.
        if (player != null && !mountRoom(player, player.position().add(delta))) {
            // Axes are tried in order x, y, z, each from the position reached by the ones already
            // kept; e.g. delta (0.2, 0, 0.2) with x blocked keeps x = 0 and then tests z from
            // there.
            double x = mountRoom(player, player.position().add(delta.x, 0.0, 0.0)) ? delta.x : 0.0;
            double y = mountRoom(player, player.position().add(x, delta.y, 0.0)) ? delta.y : 0.0;
            double z = mountRoom(player, player.position().add(x, y, delta.z)) ? delta.z : 0.0;
            delta = new Vec3(x, y, z);
            // Velocity is replaced with the clipped step so blocked axes stop instead of pushing
            // on.
            setDeltaMovement(delta);
        }
        super.move(type, delta);
    }

    @Override
    protected void registerGoals() {
        // Highest priority: while ridden, all AI steering is zeroed every tick so only the pilot's
        // input in travel moves the mob.
        goalSelector.addGoal(-3, new Goal() {
            { setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); }

            @Override
            public boolean canUse() {
                return FamiliarEntity.this.isVehicle();
            }

            @Override
            public boolean requiresUpdateEveryTick() {
                return true;
            }

            @Override
            public void tick() {
                FamiliarEntity.this.getNavigation().stop();
                FamiliarEntity.this.setTarget(null);
                FamiliarEntity.this.setSpeed(0.0F);
                FamiliarEntity.this.setXxa(0.0F);
                FamiliarEntity.this.setYya(0.0F);
                FamiliarEntity.this.setZza(0.0F);
            }
        });
        // Runs while recoil time remains after a tap and pins the move target to the current spot
        // so knockback is not overridden by pathing.
        goalSelector.addGoal(-2, new Goal() {
            { setFlags(EnumSet.of(Flag.MOVE, Flag.JUMP)); }

            @Override
            public boolean canUse() {
                return FamiliarEntity.this.tickCount < FamiliarEntity.this.recoilUntil;
            }

            @Override
            public void start() {
                FamiliarEntity.this.getNavigation().stop();
                FamiliarEntity.this.getMoveControl().setWantedPosition(
                        FamiliarEntity.this.getX(), FamiliarEntity.this.getY(),
                        FamiliarEntity.this.getZ(), 0.0);
                FamiliarEntity.this.setSpeed(0.0F);
                FamiliarEntity.this.setXxa(0.0F);
                FamiliarEntity.this.setYya(0.0F);
                FamiliarEntity.this.setZza(0.0F);
            }
        });
        // Hands full control to FamiliarBrain whenever it claims the familiar, and stops the path
        // when it lets go.
        goalSelector.addGoal(-1, new Goal() {
            { setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); }

            @Override
            public boolean canUse() {
                return FamiliarBrain.controls(FamiliarEntity.this);
            }

            @Override
            public boolean canContinueToUse() {
                return canUse();
            }

            @Override
            public boolean requiresUpdateEveryTick() {
                return true;
            }

            @Override
            public void tick() {
                FamiliarBrain.tick(FamiliarEntity.this);
            }

            @Override
            public void stop() {
                FamiliarEntity.this.getNavigation().stop();
            }
        });
        // Default floating is skipped for swimmers and flyers, whose own navigation keeps them in
        // water or air.
        goalSelector.addGoal(0, new FloatGoal(this) {
            @Override
            public boolean canUse() {
                return !FamiliarEntity.this.motion().swims()
                        && !FamiliarEntity.this.motion().flies() && super.canUse();
            }
        });
        goalSelector.addGoal(0, new StrandedFollow());
        goalSelector.addGoal(1, new Goal() {
            { setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK)); }

            @Override
            public boolean canUse() {
                // Mode 3 (aquatic stranded on land) is handled by StrandedFollow, and carried
                // familiars do not roam.
                return FamiliarEntity.this.owner() != null && FamiliarEntity.this.motionMode != 3
                        && !CarryService.carried(FamiliarEntity.this);
            }

            @Override
            public boolean canContinueToUse() {
                return canUse();
            }

            @Override
            public boolean requiresUpdateEveryTick() {
                return true;
            }

            // Roams around the owner's current position every tick while this goal runs.
            @Override
            public void tick() {
                FamiliarEntity.this.roam(FamiliarEntity.this.owner().position());
            }

            @Override
            public void stop() {
                FamiliarEntity.this.stopRoaming();
            }
        });
        goalSelector.addGoal(4, new LookAtPlayerGoal(this, Player.class, 5.0F));
        goalSelector.addGoal(5, new RandomLookAroundGoal(this));
    }

    @Override
    public void tick() {
        // Motion is set up before the base tick so this tick's navigation and gravity already
        // match whether the mob is in water.
        configureMotion();
        super.tick();
        FamiliarMountTraits.floatOnLava(this);
        if (!(level() instanceof ServerLevel level)) return;
        if (!burnsInDaylight()) clearFire();
        // Air is refilled every server tick, so the familiar never drowns.
        setAirSupply(getMaxAirSupply());
        // An AQUATIC familiar out of water puffs three bubble particles every 10 ticks.
        if (motion() == FamiliarMotion.AQUATIC && !isInWater() && tickCount % 10 == 0) {
            level.sendParticles(ParticleTypes.BUBBLE, getX(), getY() + 0.25, getZ(),
                    3, 0.22, 0.16, 0.22, 0.0);
        }
        ServerPlayer player = owner();
        // Without a live, non-spectating owner in the same level the familiar removes itself.
        if (player == null || player.level() != level || !player.isAlive() || player.isSpectator()) {
            discard();
            return;
        }
        if (isVehicle()) {
            // A mount that stops being colossal, loses its owner pilot or whose owner enters a
            // duel drops its passengers.
            if (!FamiliarSize.colossal(egg()) || pilot() == null || FamiliarDuels.fighting(player)) {
                ejectPassengers();
            } else {
                FamiliarMountTraits.tick(this, player);
                if (!player.isShiftKeyDown()) mountShiftReleased = true;
                getNavigation().stop();
                FamiliarTechniques.advance(this);
                // Returning here skips the carry checks and teleport so a ridden mount is never
                // pulled back to its own rider.
                return;
            }
        }
        if (CarryService.carried(this) || MobHeadActions.propelling(this)) {
            getNavigation().stop();
            return;
        }
        boolean obstructed = !level.noBlockCollision(this, getBoundingBox().deflate(0.02));
        // Pulls the familiar back every 10th tick when it is farther than 24 blocks in battle or
        // 12 otherwise (576 or 144 squared), below the world, or inside blocks.
        if ((distanceToSqr(player) > (FamiliarBattle.fighting(player) ? 24.0 * 24.0 : 12.0 * 12.0)
                || getY() < level.getMinY() || obstructed) && tickCount % 10 == 0) teleportNearOwner();
    }

    /**
     * Returns true after moving to the first free spot found, or false when no spot within three
     * blocks of the owner qualifies.
     */
    public boolean teleportNearOwner() {
        ServerPlayer player = owner();
        if (player == null || !(level() instanceof ServerLevel level)) return false;
        // Flyers aim two blocks above the owner's block; all others start at the owner's feet.
        BlockPos origin = motion().flies() ? player.blockPosition().above(2) : player.blockPosition();
        for (int radius = 1; radius <= 3; radius++) {
            for (int dy : new int[] {0, 1, -1, 2, -2}) {
                for (int x = -radius; x <= radius; x++) {
                    for (int z = -radius; z <= radius; z++) {
                        if (Math.max(Math.abs(x), Math.abs(z)) != radius) continue;
                        BlockPos pos = origin.offset(x, dy, z);
                        if (!level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos)) continue;
                        // A spot needs a flyer, a block with a collision shape below, or fluid at
                        // the spot; a swimmer whose owner is in water only accepts water.
                        boolean support = motion().flies()
                                || !level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()
                                || !level.getFluidState(pos).isEmpty();
                        if (!support || (motion().swims() && player.isInWater()
                                && !level.getFluidState(pos).is(FluidTags.WATER))) continue;
                        Vec3 at = new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                        // Tests the familiar's current box moved to the candidate centre, so large
                        // familiars need correspondingly more room.
                        if (level.noBlockCollision(this, getBoundingBox().move(at.subtract(position())))) {
                            teleportTo(at.x, at.y, at.z);
                            setDeltaMovement(Vec3.ZERO);
                            getNavigation().stop();
                            // Progress tracking restarts from the new position.
                            stuckTicks = 0;
                            progressPosition = at;
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void checkFallDamage(double movementY, boolean grounded, BlockState state, BlockPos pos) {
        // Flyers never collect fall distance and never take fall damage.
        if (motion().flies()) {
            resetFallDistance();
            return;
        }
        super.checkFallDamage(movementY, grounded, state, pos);
    }

    @Override
    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        if (motion().flies()) {
            resetFallDistance();
            return false;
        }
        return super.causeFallDamage(distance, multiplier, source);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Whether damage lands is left to FamiliarBattle; sound and carry panic only follow a hit
        // it accepts.
        boolean hurt = FamiliarBattle.hurt(this, source, amount);
        if (hurt) {
            playTapSound(source);
            CarryPanic.start(this);
        }
        return hurt;
    }

    @Override
    public boolean isIgnoringBlockTriggers() {
        return true;
    }

    @Override
    public boolean canBeHitByProjectile() {
        return true;
    }

    @Override
    public boolean canUsePortal(boolean riding) {
        return false;
    }

    @Override
    protected boolean canRide(Entity entity) {
        return false;
    }

    /**
     * This and the following overrides keep the familiar from pushing or being pushed, colliding
     * with entities, using portals, riding, being saved with the level, despawning by distance or
     * being leashed.
     */
    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean canCollideWith(Entity other) {
        return false;
    }

    @Override
    public boolean canBeCollidedWith(Entity other) {
        return false;
    }

    @Override
    public void push(Entity other) {
    }

    @Override
    protected void doPush(Entity other) {
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public boolean canBeLeashed() {
        return false;
    }

    /**
     * Modes: 1 any flyer, 2 a swimmer in water, 3 an AQUATIC profile out of water while no battle
     * is active, 0 everything else. Work is done only when the mode changes.
     */
    private void configureMotion() {
        FamiliarMotion profile = motion();
        boolean spirit = owner() != null && FamiliarBattle.active(owner());
        int mode = profile.flies() ? 1
                : profile.swims() && isInWater() ? 2
                : profile == FamiliarMotion.AQUATIC && !spirit ? 3 : 0;
        if (mode == motionMode) return;
        motionMode = mode;
        // Roaming and the current path are cleared before the navigation object is replaced.
        stopRoaming();
        getNavigation().stop();
        // Only flying and swimming modes turn gravity off.
        setNoGravity(mode == 1 || mode == 2);
        if (mode == 1) {
            navigation = new FlyingPathNavigation(this, level());
            moveControl = new FlyingMoveControl(this, 20, true);
        } else if (mode == 2) {
            navigation = new WaterBoundPathNavigation(this, level());
            // Swimming turns at most 85 degrees in yaw and 10 in pitch per tick.
            moveControl = new SmoothSwimmingMoveControl(this, 85, 10, 0.5F, 0.1F, false);
        } else {
            navigation = FamiliarMotion.climbs(egg())
                    ? new WallClimberNavigation(this, level())
                    : new GroundPathNavigation(this, level());
            // Hopping ground movers jump every 14th tick while a path is active and stand still
            // between jumps.
            moveControl = profile.hops() ? new MoveControl(this) {
                @Override
                public void tick() {
                    super.tick();
                    if (FamiliarEntity.this.onGround() && !FamiliarEntity.this.getNavigation().isDone()) {
                        if (FamiliarEntity.this.tickCount % 14 == 0) FamiliarEntity.this.getJumpControl().jump();
                        else FamiliarEntity.this.setSpeed(0.0F);
                    }
                }
            } : new MoveControl(this);
            getNavigation().setCanFloat(true);
        }
        AttributeInstance speed = getAttribute(Attributes.MOVEMENT_SPEED);
        FamiliarProfile combatProfile = owner() == null ? null : FamiliarBattle.profile(owner());
        // Base speed is 0.38 swimming and 0.05 stranded; otherwise the battle profile's speed when
        // one exists, else 0.14 for AMPHIBIOUS and 0.28 for others.
        if (speed != null) speed.setBaseValue(mode == 2 ? 0.38 : mode == 3 ? 0.05
                : combatProfile != null ? combatProfile.speed()
                : profile == FamiliarMotion.AMPHIBIOUS ? 0.14 : 0.28);
    }

    /**
     * Moves a stranded aquatic familiar (mode 3) toward its owner by small hops instead of
     * pathfinding.
     */
    private final class StrandedFollow extends Goal {
        private int repath;

        StrandedFollow() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return owner() != null && motionMode == 3;
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void start() {
            repath = 0;
            progressPosition = position();
            stuckTicks = 0;
        }

        @Override
        public void stop() {
            getNavigation().stop();
        }

        @Override
        public void tick() {
            ServerPlayer player = owner();
            if (player == null) return;
            if (motionMode == 3) {
                getNavigation().stop();
                // Every 24 ticks on the ground it jumps 0.22 up with 0.06 of the unit direction to
                // the owner sideways, marking velocity for sync.
                if (onGround() && tickCount % 24 == 0) {
                    Vec3 dir = player.position().subtract(position()).normalize();
                    setDeltaMovement(dir.x * 0.06, 0.22, dir.z * 0.06);
                    needsSync = true;
                }
                // Past 6 blocks (36 squared) it tries a teleport every 60 ticks.
                if (distanceToSqr(player) > 36.0 && tickCount % 60 == 0) teleportNearOwner();
            }
        }
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand, Vec3 location) {
        // Goes straight to mobInteract, skipping the default Mob interaction handling.
        return mobInteract(player, hand);
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Clients report success without acting; all checks and effects run on the server.
        if (level().isClientSide()) return InteractionResult.SUCCESS;
        if (player != owner()) return InteractionResult.FAIL;
        // Care items and renames are tried in order; the first one that handles the held stack
        // ends the interaction.
        if (FamiliarBattle.care((ServerPlayer) player, player.getItemInHand(hand))) return InteractionResult.SUCCESS;
        if (FamiliarService.rename((ServerPlayer) player, this, player.getItemInHand(hand))) return InteractionResult.SUCCESS;
        // Petting writes the journal entry, shows two hearts and turns to look, at most once every
        // 10 ticks and only with an egg bound.
        if (tickCount - lastPet >= 10 && !egg().isEmpty()) {
            lastPet = tickCount;
            MobJournal.write(this, (ServerPlayer) player, false);
            ((ServerLevel) level()).sendParticles(ParticleTypes.HEART, getX(), getY() + 0.85, getZ(),
                    2, 0.2, 0.08, 0.2, 0.0);
            getLookControl().setLookAt(player, 40.0F, 40.0F);
        }
        return InteractionResult.SUCCESS;
    }

    public void tap(ServerPlayer player) {
        // Ignored while the hurt animation is still running, when dead, across levels, for
        // spectators, or when carrying rules block the hit.
        if (hurtTime > 0 || !isAlive() || player.level() != level() || player.isSpectator()
                || CarryService.blocksAttack(player, this)) return;
        DamageSource source = damageSources().playerAttack(player);
        if (!HeadEquipment.get(this).isEmpty()) MobHeadActions.activate(this, source, true);
        animateHurt(player.getYRot());
        ((ServerLevel) level()).broadcastDamageEvent(this, source);
        // If carry panic can be struck, it replaces the knockback and recoil.
        if (CarryPanic.canStrike(player, this)) {
            CarryPanic.start(this);
            playTapSound(source);
            return;
        }
        double dx = player.getX() - getX();
        double dz = player.getZ() - getZ();
        // When the player stands almost exactly on the familiar the offset is replaced with the
        // negated look vector, so the knockback still has a direction.
        if (dx * dx + dz * dz < 1.0E-5) {
            Vec3 look = player.getLookAngle();
            dx = -look.x;
            dz = -look.z;
        }
        knockback(0.4, dx, dz, source, 0.0F);
        syncVelocity = true;
        // Gives the recoil goal 8 ticks to let the 0.4 knockback play out.
        recoilUntil = tickCount + 8;
        playTapSound(source);
    }

    private void playTapSound(DamageSource source) {
        // No sound without a voice mob; the voice is moved here and told whether the familiar is
        // in water so its hurt sound matches.
        if (isSilent() || !prepareVoice()) return;
        voice.setPos(position());
        ((FamiliarVoiceWaterAccess) voice).sanctuary$voiceInWater(isInWater());
        FamiliarVoiceAccess access = (FamiliarVoiceAccess) voice;
        SoundEvent sound = access.sanctuary$hurtSound(source);
        if (sound == null) return;
        level().playSound(null, getX(), getY(), getZ(), sound,
                voice.getSoundSource(), access.sanctuary$soundVolume(), voice.getVoicePitch());
    }

    /**
     * True only when the voice mob exists and actually became a baby after setBaby(true).
     */
    public boolean babyAppearance() {
        return prepareVoice() && voice.isBaby();
    }

    /**
     * Creates the voice lazily and rebuilds it when the egg's mob type changes; returns false for
     * non-egg items or types that do not create a Mob.
     */
    private boolean prepareVoice() {
        if (!(egg().getItem() instanceof SpawnEggItem)) return false;
        EntityType<?> type = SpawnEggItem.getType(egg());
        if (voice == null || voice.getType() != type) {
            Entity probe = type.create(level(), EntitySpawnReason.MOB_SUMMONED);
            if (!(probe instanceof Mob mob)) return false;
            voice = mob;
            voice.setBaby(true);
        }
        return true;
    }
}
