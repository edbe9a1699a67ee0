/*
 * Gives a player carrying a flying companion a slowed parachute fall, and lets certain dragon
 * companions lift the player while jump is held. flyer decides which passengers count, supported
 * adds the player's own state, and powered and lifting narrow that to dragons that can lift. tick
 * runs the panic flight first and only falls back to the glide when no panic flight is running.
 */
package fr.ixrerix.sanctuary.cosmetics;

import fr.ixrerix.sanctuary.progression.ProgressEffects;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.phys.Vec3;

/** Flying companions let the player make a controlled parachute descent. */
public final class CarryGlide {
    /**
     * Terminal fall speed while gliding, in blocks per tick.
     */
    public static final double DESCENT = 0.12;
    /** Max lift speed. */
    public static final double ASCENT = 0.18;

    private CarryGlide() {
    }

    /**
     * A familiar is judged by the entity type of its egg, so one without a spawn egg never counts.
     * Any other entity is judged by its own type.
     */
    public static boolean flyer(Entity rider) {
        if (rider instanceof FamiliarEntity familiar && !(familiar.egg().getItem() instanceof SpawnEggItem)) return false;
        var type = rider instanceof FamiliarEntity familiar ? SpawnEggItem.getType(familiar.egg())
                : rider.getType();
        return rider.isAlive() && (FamiliarMotion.of(type).flies() || type == EntityTypes.CHICKEN);
    }

    public static boolean supported(Player p) {
        // Glide is refused whenever another flight or movement mode already controls the player,
        // such as creative flight, elytra, riding or swimming.
        return ProgressEffects.get(p) != null && p.isAlive() && !p.isSpectator() && !p.isPassenger()
                && !p.getAbilities().flying && !p.isFallFlying() && !p.isInWater() && !p.isInLava()
                && p.getPassengers().stream().anyMatch(e -> CarryService.carried(e) && flyer(e));
    }

    /** Only dragons within the given size range can lift their rider. */
    public static boolean lifts(ItemStack egg) {
        int s = FamiliarSize.value(egg);
        // Both bounds are exclusive, so sizes 1200 and 2500 cannot lift.
        return FamiliarMotion.of(egg) == FamiliarMotion.DRAGON && s > 1200 && s < 2500;
    }

    public static boolean powered(Player p) {
        return supported(p) && p.getPassengers().stream().anyMatch(e ->
                CarryService.carried(e) && e instanceof FamiliarEntity pet && lifts(pet.egg()));
    }

    /** Server-side lift: the client's last declared jump input decides here. */
    public static boolean lifting(Player p) {
        // On the server the jump flag comes from the last input the client sent.
        boolean jump = p instanceof ServerPlayer sp ? sp.getLastClientInput().jump() : p.isJumping();
        return jump && powered(p);
    }

    public static boolean active(Player p) {
        // Rising without jump held is left alone, so a normal jump is not capped on its way up.
        return supported(p) && !p.onGround()
                && (p.getDeltaMovement().y <= 0 || lifting(p));
    }

    /** A panic flight takes over; otherwise lifts while jumping or caps the falling speed. */
    public static void tick(Player p) {
        if (CarryPanic.apply(p)) return;
        boolean lift = lifting(p);
        if (!lift && !active(p)) return;
        Vec3 v = p.getDeltaMovement();
        if (lift) {
            // Each tick adds 0.03 upward, capped at ASCENT, and a fall is zeroed first: vy -0.5
            // gives 0.03, 0.10 gives 0.13, and 0.16 gives 0.18.
            p.setDeltaMovement(v.x, Math.min(ASCENT, Math.max(0, v.y) + 0.03), v.z);
        } else if (v.y < -DESCENT) {
            // A fall at -0.5 is clamped to -0.12, and a slower fall keeps its speed.
            p.setDeltaMovement(v.x, -DESCENT, v.z);
        }
        // Clearing the fall distance means landing after a glide deals no fall damage.
        p.fallDistance = 0;
    }
}
