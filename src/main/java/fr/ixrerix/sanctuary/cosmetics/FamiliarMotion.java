package fr.ixrerix.sanctuary.cosmetics;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

/** How a familiar's kind moves; kinds the table leaves out walk. */
public enum FamiliarMotion {
    GROUND, FLYING, AQUATIC, AMPHIBIOUS, HOPPING, DRAGON;

    /**
     * Immutable; a type missing from the table walks.
     */
    private static final Map<EntityType<?>, FamiliarMotion> KINDS = Map.of(
            EntityTypes.PARROT, FLYING,
            EntityTypes.COD, AQUATIC,
            EntityTypes.AXOLOTL, AMPHIBIOUS,
            EntityTypes.RABBIT, HOPPING,
            EntityTypes.ENDER_DRAGON, DRAGON);

    public boolean flies() {
        // Dragons count as flyers too.
        return this == FLYING || this == DRAGON;
    }

    public boolean swims() {
        // Amphibious kinds swim as well as aquatic ones.
        return this == AQUATIC || this == AMPHIBIOUS;
    }

    public boolean hops() {
        return this == HOPPING;
    }

    public static FamiliarMotion of(EntityType<?> type) {
        return KINDS.getOrDefault(type, GROUND);
    }

    /** The motion of the egg's entity type; an item that is no spawn egg walks. */
    public static FamiliarMotion of(ItemStack egg) {
        // The spider is not in the table, so it moves as GROUND and only climbs through climbs().
        return egg.getItem() instanceof SpawnEggItem ? of(SpawnEggItem.getType(egg)) : GROUND;
    }

    /** Spiders climb walls. */
    public static boolean climbs(ItemStack egg) {
        return egg.getItem() instanceof SpawnEggItem && SpawnEggItem.getType(egg) == EntityTypes.SPIDER;
    }
}
