/*
 * Lets a sneaking player pick up animals and familiars, or climb onto another player, which builds
 * single-file stacks of carried entities on top of players. Each carried entity gets the synced
 * CARRIED flag and a RIDES entry naming its carrier. interact starts a carry, release and removed
 * end one, and walks up or down a stack go through passenger and root. A server tick re-checks
 * every ride, settles ceiling collisions and recomputes each player's speed penalty from the load
 * above them. Unloads, server shutdown and a client drop packet all end in release.
 */
package fr.ixrerix.sanctuary.cosmetics;

import fr.ixrerix.sanctuary.SanctuaryMod;
import fr.ixrerix.sanctuary.boats.BoatPassengerInteractions;
import fr.ixrerix.sanctuary.boats.FlightMotors;
import fr.ixrerix.sanctuary.progression.LyingService;
import fr.ixrerix.sanctuary.progression.ProgressEffects;
import fr.ixrerix.sanctuary.progression.ProgressionService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class CarryService {
    /**
     * Synced to every client as a boolean. It is set together with the RIDES entry when a carry
     * starts and cleared by removed or release; marked reads it with false as the default.
     */
    public static final AttachmentType<Boolean> CARRIED = AttachmentRegistry.create(
        SanctuaryMod.id("carried"), builder -> builder.syncWith(ByteBufCodecs.BOOL, AttachmentSyncPredicate.all()));
    /**
     * Each unit of load multiplies movement speed by 1 - SLOWDOWN, which is 0.75; see speed.
     */
    public static final double SLOWDOWN = 0.25;
    /**
     * When a ceiling blocks a stack holding at least this many players, the blocked rider drops
     * with everything above it instead of handing its passenger down.
     */
    public static final int GROUP_FALL_SIZE = 4;
    /**
     * Floor for the speed multiplier: five adult animals give 0.75^5 ≈ 0.237, which is raised to
     * 0.25.
     */
    public static final double MINIMUM_SPEED = 0.25;
    /**
     * Identifier of the transient speed modifier, so speed can find, compare and replace its own
     * modifier.
     */
    private static final Identifier SPEED = SanctuaryMod.id("carrying_speed");
    /**
     * Maps each carried entity to its ride. Keys are weakly held, and every loop over them
     * iterates a copy because release removes entries during the loop.
     */
    private static final Map<Entity, Ride> RIDES = new WeakHashMap<>();

    private CarryService() {
    }

    public static boolean marked(Entity entity) {
        return entity.getAttachedOrElse(CARRIED, false);
    }

    /**
     * An entity that is marked but rides a boat or any other non-player vehicle does not count as
     * carried.
     */
    public static boolean carried(Entity entity) {
        return marked(entity) && entity.getVehicle() instanceof Player;
    }

    public static boolean carrying(Entity entity) {
        return entity instanceof Player && entity.getPassengers().stream().anyMatch(CarryService::carried);
    }

    /**
     * True when one of the two is carried and both share a stack root, for example a player and
     * the cat on their head, or two players in one stack.
     */
    public static boolean pair(Entity first, Entity second) {
        if (first == null || second == null || first == second) {
            return false;
        }
        if ((carried(first) || carried(second)) && root(first) == root(second)) {
            return true;
        }
        // Familiars sharing a vehicle pair up, unless both are aboard the same boat.
        return (first instanceof FamiliarEntity || second instanceof FamiliarEntity)
            && first.getRootVehicle() == second.getRootVehicle()
            && !BoatPassengerInteractions.aboardTogether(first, second)
            && !BoatPassengerInteractions.aboardTogether(second, first);
    }

    /**
     * Follows carried links downward until an entity is reached that is not itself carried, which
     * is the bottom of the stack; an uncarried entity is its own root.
     */
    private static Entity root(Entity entity) {
        while (carried(entity)) {
            entity = entity.getVehicle();
        }
        return entity;
    }

    /**
     * Attacks between members of one pair are blocked unless CarryPanic allows the strike.
     */
    public static boolean blocksAttack(Entity attacker, Entity target) {
        return pair(attacker, target) && !CarryPanic.canStrike(attacker, target);
    }

    /**
     * Gives the next step up a stack. Only a player whose single passenger is carried has one, so
     * stacks are single chains and a non-player always ends them.
     */
    private static Entity passenger(Entity entity) {
        return entity instanceof Player && entity.getPassengers().size() == 1 && carried(entity.getFirstPassenger())
            ? entity.getFirstPassenger() : null;
    }

    /**
     * Flight-motor entities, familiars and animals qualify at once; other mobs qualify only
     * through a passive spawn category, so monsters are excluded.
     */
    public static boolean animal(Entity entity) {
        if (FlightMotors.kind(entity) != null) return true;
        if (entity instanceof FamiliarEntity || entity instanceof Animal) return true;
        if (!(entity instanceof Mob)) return false;
        MobCategory category = entity.getType().getCategory();
        return category == MobCategory.CREATURE
            || category == MobCategory.AMBIENT
            || category == MobCategory.AXOLOTLS
            || category == MobCategory.WATER_CREATURE
            || category == MobCategory.WATER_AMBIENT
            || category == MobCategory.UNDERGROUND_WATER_CREATURE;
    }

    public static void register() {
        CarryPanic.register();
        PayloadTypeRegistry.serverboundPlay().register(Drop.TYPE, Drop.CODEC);
        // The payload carries no data. The handler runs on the server thread and drops every
        // carried passenger of the sender, iterating a copy because release changes the passenger
        // list.
        ServerPlayNetworking.registerGlobalReceiver(Drop.TYPE, (payload, context) -> context.server().execute(() -> {
            if (!active(context.player())) return;
            for (Entity passenger : List.copyOf(context.player().getPassengers())) {
                if (carried(passenger)) release(passenger, true);
            }
        }));
        UseEntityCallback.EVENT.register((player, level, hand, entity, hit) -> {
            // Only a sneaking, non-spectator player using the main hand on a player or an animal
            // starts a carry.
            if (!player.isShiftKeyDown()) return InteractionResult.PASS;
            if (player.isSpectator() || hand != InteractionHand.MAIN_HAND) return InteractionResult.PASS;
            if (!(entity instanceof Player) && !animal(entity)) return InteractionResult.PASS;
            // The client cannot run the carry checks, so it predicts success whenever the player
            // has progression effects and leaves the decision to the server.
            if (level.isClientSide()) return ProgressEffects.get(player) != null ? InteractionResult.SUCCESS : InteractionResult.PASS;
            if (!(player instanceof ServerPlayer carrier)) return InteractionResult.PASS;
            if (!active(carrier)) return InteractionResult.PASS;
            boolean started = interact(carrier, entity);
            if (!started) carrier.sendOverlayMessage(Component.translatable("sanctuary.carry.unavailable"));
            // SUCCESS is returned even when the carry fails, so the use is consumed and the
            // overlay message explains the failure.
            return InteractionResult.SUCCESS;
        });
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hit) -> blocksAttack(player, entity) ? InteractionResult.FAIL : InteractionResult.PASS);
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (Entity entity : new ArrayList<>(RIDES.keySet())) {
                Ride ride = RIDES.get(entity);
                // Rides whose carrier belongs to a different server are left for that server's
                // tick.
                if (ride == null || ride.carrier.level().getServer() != server) continue;
                ServerPlayer carrier = ride.carrier;
                // A colossal familiar cannot be carried and is put down at once.
                if (entity instanceof FamiliarEntity pet && FamiliarSize.colossal(pet.egg())) {
                    release(entity, true);
                    continue;
                }
                // Any broken condition ends the ride with a landing search: the rider lost its
                // mark, moved to another vehicle, died or changed level, the carrier became
                // inactive, or the chain below the carrier is no longer valid.
                if (!carried(entity) || entity.getVehicle() != carrier || !entity.isAlive()
                    || !active(carrier) || entity.level() != carrier.level() || !validCarrierChain(carrier)) {
                    release(entity, true);
                    continue;
                }
                // Once a carried player has let go of Shift, they may dismount.
                if (entity instanceof Player rider && !rider.isShiftKeyDown()) ride.releasedShift = true;
                // Carried mobs stop pathing and targeting.
                if (entity instanceof Mob mob) {
                    mob.getNavigation().stop();
                    mob.setTarget(null);
                }
            }
            // Collisions are settled after invalid rides are dropped, and speeds are recomputed
            // afterwards, so each penalty reflects the stack after any shuffle.
            resolveCollisions(server);
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                speed(player);
                CarryGlide.tick(player);
            }
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            for (Entity entity : new ArrayList<>(RIDES.keySet())) {
                if (entity.level().getServer() == server) release(entity, true);
            }
        });
        ServerEntityEvents.ENTITY_UNLOAD.register((entity, world) -> {
            // An unloading entity is dropped without a landing search, and an unloading player
            // also drops whatever they carry and loses their speed penalty.
            if (marked(entity)) release(entity, false);
            if (entity instanceof ServerPlayer player) detach(player);
        });
    }

    private static boolean active(ServerPlayer player) {
        // Carrying requires a healthy progression session, progression effects on the player, and
        // a living player who is not a spectator.
        ProgressionService.Session session = ProgressionService.session(player.level().getServer());
        return session != null && session.healthy && ProgressEffects.get(player) != null && player.isAlive() && !player.isSpectator();
    }

    /**
     * Walks down from the carrier. Every player on the way must be active and not sleeping,
     * gliding or lying. The walk succeeds on reaching a player who rides nothing or a living boat,
     * and fails on any other vehicle.
     */
    private static boolean validCarrierChain(ServerPlayer carrier) {
        Entity current = carrier;
        while (current instanceof ServerPlayer player) {
            if (!active(player) || player.isSleeping() || player.isFallFlying() || LyingService.active(player)) return false;
            if (!current.isPassenger()) return true;
            if (current.getVehicle() instanceof AbstractBoat boat) return boat.isAlive();
            if (!carried(current)) return false;
            current = current.getVehicle();
        }
        return false;
    }

    /**
     * Requires an active actor within plain interaction range and in line of sight of a living
     * target on the same level.
     */
    public static boolean interact(ServerPlayer actor, Entity target) {
        if (!active(actor) || target.level() != actor.level() || !target.isAlive()
            || !actor.isWithinEntityInteractionRange(target, 0.0) || !actor.hasLineOfSight(target)) return false;
        // Using an entity you are already carrying puts it down instead.
        if (carried(target) && target.getVehicle() == actor) return release(target, true);
        // A colossal familiar is mounted rather than carried.
        if (target instanceof FamiliarEntity colossus && FamiliarSize.colossal(colossus.egg())) {
            return colossus.mount(actor);
        }
        ServerPlayer carrier;
        Entity rider;
        // Targeting a player makes the actor climb onto that player; targeting an animal makes the
        // actor carry it.
        if (target instanceof ServerPlayer targetPlayer) {
            carrier = targetPlayer;
            rider = actor;
        } else {
            if (!animal(target)) return false;
            carrier = actor;
            rider = target;
        }
        // The carrier must have nothing on its head yet and the rider must ride nothing. The root
        // check stops a loop in which the carrier already stands somewhere on top of the rider's
        // stack.
        if (!validCarrierChain(carrier) || carrier.isVehicle() || rider.isPassenger() || root(carrier) == rider) return false;
        if (rider instanceof ServerPlayer riderPlayer && !validCarrierChain(riderPlayer)) return false;
        // Familiars can only be picked up by their owner.
        if (rider instanceof FamiliarEntity pet && pet.owner() != actor) return false;
        // The rider and anything already stacked on it must all fit above the carrier's head.
        if (!roomStack(carrier, rider, head(carrier, rider))) return false;
        // Both the mark and the ride are recorded before mounting and are undone if startRiding
        // fails, so a failed mount leaves no stale state.
        rider.setAttached(CARRIED, true);
        Ride ride = new Ride(carrier, rider);
        RIDES.put(rider, ride);
        if (!rider.startRiding(carrier, true, true)) {
            RIDES.remove(rider);
            rider.removeAttached(CARRIED);
            return false;
        }
        positionStack(carrier);
        // The carrier's own client is sent the new passenger list directly, and refreshBelow
        // recomputes the speed of every player beneath.
        carrier.connection.send(new ClientboundSetPassengersPacket(carrier));
        refreshBelow(carrier);
        return true;
    }

    public static Vec3 head(Player carrier, Entity rider) {
        // held is true when the carrier is itself carried, which cancels the crouch lowering.
        return carrier.position().add(0.0, headOffset(carrier, rider, carried(carrier)), 0.0);
    }

    // Height of the rider's seat above the carrier's feet; a crouching carrier
    // lowers it unless the carrier is itself carried.
    private static double headOffset(Player carrier, Entity rider, boolean held) {
        // At scale 1 an animal sits 1.8759375 above a standing carrier and 1.50484375 above a
        // crouching one; a scale-1 player rider sits 1.8759375 - 0.7040625 = 1.171875 above a
        // standing carrier.
        double offset = (1.8759374999999998 - (!held && carrier.isCrouching() ? 0.37109375 : 0.0)) * carrier.getScale();
        if (rider instanceof Player player) offset -= 0.7040624999999999 * player.getScale();
        return offset;
    }

    private static boolean room(ServerPlayer carrier, Entity rider, Vec3 target) {
        ServerLevel level = carrier.level();
        // A player is tested in its standing box whatever its current pose; other entities keep
        // their current box, moved to the target.
        AABB box = rider instanceof Player
            ? rider.getDimensions(Pose.STANDING).makeBoundingBox(target)
            : rider.getBoundingBox().move(target.subtract(rider.position()));
        // Shrinking the box slightly lets a rider touch neighbouring blocks without that counting
        // as a collision.
        box = box.deflate(0.02);
        if (!level.getWorldBorder().isWithinBounds(box) || box.minY < level.getMinY() || box.maxY > level.getMaxY()) return false;
        // Shifting block coordinates right by 4 gives chunk coordinates, so every chunk the box
        // overlaps must be loaded before blocks are tested.
        for (int x = (int) Math.floor(box.minX) >> 4; x <= (int) Math.floor(box.maxX) >> 4; x++) {
            for (int z = (int) Math.floor(box.minZ) >> 4; z <= (int) Math.floor(box.maxZ) >> 4; z++) {
                if (!level.getChunkSource().hasChunk(x, z)) return false;
            }
        }
        return level.noBlockCollision(rider, box);
    }

    // Checks that the rider and everyone stacked on it fit at the given seat.
    private static boolean roomStack(ServerPlayer carrier, Entity root, Vec3 seat) {
        Entity entity = root;
        // Climbs the stack from the rider. Each entity must fit at its seat, and the next seat is
        // raised by the held head offset of the entity below, so a gap in the chain or a player
        // who cannot carry fails the whole stack.
        while (entity.level() == carrier.level() && entity.isAlive() && room(carrier, entity, seat)) {
            if (entity instanceof ServerPlayer player && (!active(player) || player.isSleeping()
                || player.isFallFlying() || LyingService.active(player))) return false;
            if (!entity.isVehicle()) return true;
            Entity next = passenger(entity);
            if (next == null) return false;
            seat = seat.add(0.0, headOffset((Player) entity, next, true), 0.0);
            entity = next;
        }
        return false;
    }

    private static void positionStack(Entity base) {
        // Re-seats each carried entity above its carrier from the base upward, so every link is
        // placed after the link below it has moved.
        for (Entity next = passenger(base); next != null; next = passenger(base)) {
            base.positionRider(next);
            base = next;
        }
    }

    /**
     * Collects, for each stack, the lowest carried rider with no room at its seat and then settles
     * that one. The LinkedHashMap keeps the order in which stacks were first seen.
     */
    private static void resolveCollisions(MinecraftServer server) {
        Map<Entity, Entity> ceilings = new LinkedHashMap<>();
        for (Entity rider : new ArrayList<>(RIDES.keySet())) {
            Ride ride = RIDES.get(rider);
            if (ride == null || ride.carrier.level().getServer() != server || !carried(rider)) continue;
            if (room(ride.carrier, rider, head(ride.carrier, rider))) continue;
            Entity base = root(rider);
            Entity current = ceilings.get(base);
            // Of two blocked riders in one stack, the lower one wins, so one step settles the
            // collision nearest the ground.
            if (current == null || rider.getY() < current.getY()) ceilings.put(base, rider);
        }
        for (Map.Entry<Entity, Entity> entry : ceilings.entrySet()) {
            Entity ceiling = entry.getValue();
            Ride blocked = RIDES.get(ceiling);
            if (blocked == null) continue;
            int size = 0;
            // Counts the players from the stack's base upward, the base included when it is a
            // player.
            for (Entity cursor = entry.getKey(); cursor != null; cursor = passenger(cursor)) if (cursor instanceof Player) size++;
            Entity pet = passenger(ceiling);
            ServerPlayer top = blocked.carrier;
            // With a large group, nothing above the blocked rider, or no room for that passenger
            // on the carrier below, the blocked rider is dropped together with its passengers.
            if (size >= GROUP_FALL_SIZE || pet == null || !roomStack(top, pet, head(top, pet))) { release(ceiling, true); continue; }
            // Otherwise the passenger above the blocked rider moves down onto the blocked rider's
            // carrier. Its old ride is kept first so it can be restored if remounting fails.
            Ride below = RIDES.get(pet);
            pet.stopRiding();
            removed(pet);
            release(ceiling, true);
            pet.setAttached(CARRIED, true);
            RIDES.put(pet, new Ride(top, pet));
            // If the new mount fails, the passenger is put back on the dropped rider with its old
            // ride and pickup point.
            if (!pet.startRiding(top, true, true)) {
                removed(pet);
                if (below != null) {
                    pet.setAttached(CARRIED, true);
                    RIDES.put(pet, below);
                    pet.startRiding(ceiling, true, true);
                }
            }
            positionStack(top);
            refreshBelow(top);
            top.connection.send(new ClientboundSetPassengersPacket(top));
        }
    }

    /**
     * A carried player may dismount only after a tick has seen them without Shift held; entities
     * with no ride are not restricted.
     */
    public static boolean mayDismount(Player player) {
        Ride ride = RIDES.get(player);
        return ride == null || ride.releasedShift;
    }

    /**
     * Clears the ride and the mark. When a ride existed, it also resets the carrier's panic state,
     * recomputes speeds down the carrier's chain and resends the carrier's passenger list.
     */
    public static void removed(Entity entity) {
        Ride ride = RIDES.remove(entity);
        entity.removeAttached(CARRIED);
        if (ride != null) {
            CarryPanic.clear(ride.carrier);
            refreshBelow(ride.carrier);
            ride.carrier.connection.send(new ClientboundSetPassengersPacket(ride.carrier));
        }
    }

    /**
     * Returns false, after clearing any leftover mark, when the entity has no ride. Otherwise the
     * entity is dismounted and, if landIfPossible holds and a landing spot is found, teleported
     * there with its stack.
     */
    public static boolean release(Entity entity, boolean landIfPossible) {
        Ride ride = RIDES.get(entity);
        if (ride == null) { entity.removeAttached(CARRIED); return false; }
        Vec3 positioned = null;
        ServerPlayer carrier = ride.carrier;
        if (landIfPossible && entity.level() == carrier.level()) {
            search:
            for (int ring = 1; ring <= 3; ring++) {
                for (int height : new int[] {0, 1, -1, 2, -2}) {
                    for (int dx = -ring; dx <= ring; dx++) for (int dz = -ring; dz <= ring; dz++) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) continue;
                        Vec3 candidate = new Vec3(carrier.getX() + dx, carrier.getY() + height + 0.02, carrier.getZ() + dz);
                        if (!roomStack(carrier, entity, candidate)) continue;
                        // A spot counts only if the box moved 0.15 down hits a block, meaning
                        // there is ground under the stack rather than empty air.
                        AABB box = entity.getBoundingBox().move(candidate.subtract(entity.position())).move(0.0, -0.15, 0.0);
                        if (!carrier.level().noBlockCollision(entity, box)) { positioned = candidate; break search; }
                    }
                }
            }
            // Failing that, the stack returns to where it was picked up, if the whole stack fits
            // there and that point is within 12 blocks of the carrier, since 12² = 144.
            if (positioned == null && roomStack(carrier, entity, ride.pickup) && ride.pickup.distanceToSqr(carrier.position()) < 144.0) positioned = ride.pickup;
        }
        // Dismounting comes before the teleport so the entity moves on its own and not with its
        // vehicle; positionStack then brings its passengers along.
        entity.stopRiding();
        removed(entity);
        if (positioned != null) {
            entity.teleportTo(positioned.x, positioned.y, positioned.z);
            entity.setDeltaMovement(Vec3.ZERO);
        }
        positionStack(entity);
        return true;
    }

    /**
     * Drops everything the player carries, gets the player off whoever carries them, and
     * recomputes the player's speed so the modifier is removed.
     */
    public static void detach(ServerPlayer player) {
        CarryPanic.clear(player);
        for (Entity passenger : List.copyOf(player.getPassengers())) {
            if (carried(passenger)) release(passenger, true);
        }
        if (RIDES.containsKey(player)) release(player, true);
        speed(player);
    }

    /**
     * Each carrier's load counts the whole stack above it, so every player from the top down to
     * the base is recomputed.
     */
    private static void refreshBelow(ServerPlayer top) {
        Entity current = top;
        while (current instanceof ServerPlayer player) {
            speed(player);
            current = carried(current) ? current.getVehicle() : null;
        }
    }

    private static void speed(ServerPlayer player) {
        AttributeInstance attribute = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attribute == null) return;
        int people = 0;
        double familiars = 0.0;
        // Walks the whole stack above the player. A familiar adds log(carrySpeed)/log(0.75) units,
        // so its own factor becomes 0.75 raised to those units; a carrySpeed of 0.5625 adds 2.
        // Baby mobs add nothing.
        for (Entity passenger = passenger(player); passenger != null; passenger = passenger(passenger)) {
            if (passenger instanceof Player) people++;
            else if (passenger instanceof FamiliarEntity pet)
                familiars += Math.log(FamiliarSize.carrySpeed(pet.egg())) / Math.log(0.75);
            else if (!baby(passenger)) familiars += 1.0;
        }
        MobEffectInstance strength = player.getEffect(MobEffects.STRENGTH);
        // Strength raises how many players count as one unit: 1 without it, 2 at amplifier 0, 3 at
        // amplifier 1.
        double humanCapacity = strength == null ? 1.0 : 2.0 + Math.max(0, strength.getAmplifier());
        double load = familiars + people / humanCapacity;
        // One unstrengthened player gives load 1, multiplier 0.75 and amount -0.25 on the total;
        // load 3 gives 0.421875 and amount -0.578125.
        double amount = Math.max(MINIMUM_SPEED, Math.pow(1.0 - SLOWDOWN, load)) - 1.0;
        AttributeModifier current = attribute.getModifier(SPEED);
        // When the modifier already has this exact amount, nothing changes, which avoids replacing
        // it every tick.
        if (current != null && Double.compare(current.amount(), amount) == 0) return;
        if (current != null) attribute.removeModifier(SPEED);
        // With no load the old modifier is removed and none is added.
        if (people + familiars > 0) attribute.addTransientModifier(new AttributeModifier(SPEED, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
    }

    private static boolean baby(Entity entity) {
        return entity instanceof FamiliarEntity pet ? pet.babyAppearance()
            : entity instanceof Mob mob && mob.isBaby();
    }

    /**
     * Empty client-to-server request asking to put down everything the sender carries.
     */
    public record Drop() implements CustomPacketPayload {
        public static final Type<Drop> TYPE = new Type<>(SanctuaryMod.id("carry_drop"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Drop> CODEC = StreamCodec.unit(new Drop());
        @Override public Type<Drop> type() { return TYPE; }
    }

    /**
     * Records who carries an entity and where the entity was picked up, the fallback landing spot
     * in release.
     */
    private static final class Ride {
        final ServerPlayer carrier;
        final Vec3 pickup;
        boolean releasedShift;

        Ride(ServerPlayer carrier, Entity passenger) {
            this.carrier = carrier;
            this.pickup = passenger.position();
            // Non-players may dismount at once. A carried player starts blocked, so the Shift
            // still held from mounting does not release them until the tick sees them let go.
            this.releasedShift = !(passenger instanceof Player);
        }
    }
}
