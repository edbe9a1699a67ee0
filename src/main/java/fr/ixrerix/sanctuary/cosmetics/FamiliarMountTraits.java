package fr.ixrerix.sanctuary.cosmetics;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

/** What riding a familiar of each kind gives its rider, and the kinds that walk on lava. */
public final class FamiliarMountTraits {
    private FamiliarMountTraits() {
    }

    /** Each ridden tick: flyers spare the rider falls, swimmers its breath, lava walkers the fire. */
    public static void tick(FamiliarEntity pet, Player rider) {
        FamiliarMotion motion = pet.motion();
        // Applied on every ridden tick, so fall distance and air are reset again each tick.
        if (motion.flies()) rider.resetFallDistance();
        if (motion.swims()) rider.setAirSupply(rider.getMaxAirSupply());
        // The rider's fire is cleared only when the familiar's kind is the strider.
        if (walksOnLava(pet.egg())) rider.clearFire();
    }

    /** Striders walk on lava. */
    public static boolean walksOnLava(ItemStack egg) {
        return egg.getItem() instanceof SpawnEggItem && SpawnEggItem.getType(egg) == EntityTypes.STRIDER;
    }

    /** A lava walker caught in lava rises to its surface. */
    public static void floatOnLava(FamiliarEntity pet) {
        if (walksOnLava(pet.egg()) && pet.isInLava())
            pet.setDeltaMovement(pet.getDeltaMovement().x, 0.1, pet.getDeltaMovement().z);
    }
}
