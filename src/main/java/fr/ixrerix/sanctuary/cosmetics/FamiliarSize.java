package fr.ixrerix.sanctuary.cosmetics;

import net.minecraft.core.component.DataComponents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * A familiar's size in thousandths of an ordinary familiar, rolled once onto its egg's custom data:
 * most are 400 to 2499, and one in ten is colossal, 2500 to 3500, big enough to ride. Big dragons,
 * between 1200 and 2500, can still be carried and lift their carrier.
 */
public final class FamiliarSize {
    private static final String KEY = "sanctuary:familiar_size";
    private static final int COLOSSAL = 2500;

    private FamiliarSize() {
    }

    /** The same stack when it already has a size, else a copy with one rolled. */
    public static ItemStack initialize(ItemStack egg, RandomSource random) {
        // Returns the very same instance when a size exists, so callers must keep using the
        // returned stack.
        if (egg.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().contains(KEY)) return egg;
        ItemStack sized = egg.copy();
        // Colossal gives 2500 + 0..1000, so 2500 to 3500 inclusive. Otherwise 400 + 0..2099, so
        // 400 to 2499.
        int size = random.nextInt(10) == 0 ? COLOSSAL + random.nextInt(1001) : 400 + random.nextInt(COLOSSAL - 400);
        CustomData.update(DataComponents.CUSTOM_DATA, sized, tag -> tag.putInt(KEY, size));
        return sized;
    }

    /** The rolled size; an egg not yet sized counts as ordinary, 1000. */
    public static int value(ItemStack egg) {
        return egg.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getIntOr(KEY, 1000);
    }

    public static boolean colossal(ItemStack egg) {
        return value(egg) >= COLOSSAL;
    }

    /** The scale of the baby voice mob's box: an ordinary familiar is twice a baby, an adult's size. */
    public static float renderScale(Mob voice, ItemStack egg) {
        // Only the egg's size counts; an ordinary 1000 gives 2.0 and the largest, 3500, gives 7.0.
        return value(egg) / 500.0F;
    }

    /** The carrier's speed factor: 0.75, one unit of load, for an ordinary familiar, less for bigger ones. */
    public static double carrySpeed(ItemStack egg) {
        // 1000 gives 0.75, 2000 gives 0.5625, 3500 gives about 0.365, and 500 gives about 0.866,
        // faster than ordinary.
        return Math.pow(0.75, value(egg) / 1000.0);
    }
}
