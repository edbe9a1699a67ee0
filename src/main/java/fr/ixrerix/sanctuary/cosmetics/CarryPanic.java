/*
 * Makes a carried flying familiar that takes damage carry its rider off on a short random flight.
 * The damage hook calls start, which stores a Flight on the player as an attachment synced to
 * clients. Each tick, apply replaces the player's velocity from that Flight for as long as active
 * holds, and returns true so the normal glide is skipped. On the server, apply drops the
 * attachment once the flight ends or its conditions fail.
 */
package fr.ixrerix.sanctuary.cosmetics;

import fr.ixrerix.sanctuary.SanctuaryMod;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** A damaged flying familiar lifts its rider and owns their flight briefly before normal control resumes. */
public final class CarryPanic {
    /**
     * Stores the familiar's entity id, the start game tick, the length in ticks, the base heading
     * and a wave offset.
     */
    public record Flight(int animal, long start, int duration, float yaw, float phase) {
        /**
         * The reader must take the fields in the same order the writer puts them, or clients
         * decode the wrong values.
         */
        static final StreamCodec<RegistryFriendlyByteBuf, Flight> CODEC =
                StreamCodec.of((b, f) -> {
                    b.writeVarInt(f.animal);
                    b.writeLong(f.start);
                    b.writeVarInt(f.duration);
                    b.writeFloat(f.yaw);
                    b.writeFloat(f.phase);
                }, b -> new Flight(b.readVarInt(), b.readLong(), b.readVarInt(), b.readFloat(),
                        b.readFloat()));

        public Vec3 velocity(long now) {
            // Age is clamped to the range 0 to duration, so the velocity stays defined outside the
            // flight's window.
            double age = Math.clamp(now - start, 0, duration);
            double weave = yaw + Math.sin(age * 0.27 + phase) * 0.65 + Math.sin(age * 0.61) * 0.18;
            double speed = 0.28 + 0.05 * Math.sin(age * 0.23 + phase);
            double climb = age < 5 ? 0.24 : 0.12 + 0.045 * Math.sin(age * 0.32 + phase);
            // The velocity fades to zero over the last 8 ticks: with duration 40, age 36 gives an
            // ease of 0.5.
            double ease = Math.min(1, (duration - age) / 8);
            // Horizontal motion follows the weaving heading at about 0.23 to 0.33 blocks per tick.
            // The climb is a flat 0.24 for the first 5 ticks and then wavers around 0.12.
            return new Vec3(-Math.sin(weave) * speed * ease, climb * ease, Math.cos(weave) * speed * ease);
        }
    }

    public static final AttachmentType<Flight> FLIGHT = AttachmentRegistry.create(
            SanctuaryMod.id("carry_panic"),
            b -> b.syncWith(Flight.CODEC, AttachmentSyncPredicate.all()));

    private CarryPanic() {}

    public static void register() {
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamage,
                damageTaken, blocked) -> {
            // Only damage that was taken and not blocked starts a flight.
            if (damageTaken > 0 && !blocked) start(entity);
        });
    }

    /**
     * True only when the actor is a living, non-spectator player who is carrying this flying mob.
     */
    public static boolean canStrike(Entity actor, Entity target) {
        return actor instanceof Player p && !p.isSpectator() && p.isAlive()
                && target instanceof Mob && target.getVehicle() == p
                && CarryService.carried(target) && CarryGlide.flyer(target);
    }

    public static void start(Entity animal) {
        if (!(animal.getVehicle() instanceof ServerPlayer p) || !CarryService.carried(animal)
                || !CarryGlide.flyer(animal) || !CarryGlide.supported(p)) return;
        long now = p.level().getGameTime();
        Flight existing = p.getAttached(FLIGHT);
        // A new hit within 10 ticks of the current flight's start does not restart it.
        if (existing != null && now - existing.start() < 10) return;
        RandomSource r = p.getRandom();
        Flight flight = new Flight(
                animal.getId(), now, 40 + r.nextInt(21), r.nextFloat() * Mth.TWO_PI,
                r.nextFloat() * Mth.TWO_PI);
        p.setAttached(FLIGHT, flight);
        apply(p);
        // The velocity set by apply is flagged to be sent to the client so its view of the player
        // moves at once.
        p.syncVelocity = true;
        p.sendOverlayMessage(Component.translatable("sanctuary.carry.panic"));
    }

    public static boolean active(Player p) {
        Flight flight = p.getAttached(FLIGHT);
        if (flight == null || !CarryGlide.supported(p)) return false;
        long age = p.level().getGameTime() - flight.start();
        // The flight ends early if the same familiar, matched by id, is no longer a carried flying
        // passenger.
        return age >= 0 && age < flight.duration() && p.getPassengers().stream().anyMatch(e ->
                e.getId() == flight.animal() && CarryService.carried(e) && CarryGlide.flyer(e));
    }

    public static boolean apply(Player p) {
        if (!active(p)) {
            // Removal happens only on the server, and clients follow through the attachment sync.
            if (!p.level().isClientSide() && p.hasAttached(FLIGHT)) p.removeAttached(FLIGHT);
            return false;
        }
        p.setDeltaMovement(p.getAttached(FLIGHT).velocity(p.level().getGameTime()));
        p.resetFallDistance();
        return true;
    }

    public static void clear(Player p) {
        if (p.hasAttached(FLIGHT)) p.removeAttached(FLIGHT);
    }
}
