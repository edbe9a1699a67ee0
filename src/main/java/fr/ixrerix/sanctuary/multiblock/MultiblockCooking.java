/*
 * Runs a group of 27 furnace block entities as one machine for a single tick. Each member is
 * visited in an order rotated by game time and checked for a cookable input. It may then take heat
 * or fuel from another member before the vanilla furnace tick runs with a thread-local flag
 * raised. Members that did not tick cool down, and the lit state is then synced across all
 * members.
 */
package fr.ixrerix.sanctuary.multiblock;

import fr.ixrerix.sanctuary.mixin.MultiblockFurnaceAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

public final class MultiblockCooking {
    // Set while the vanilla furnace tick runs on behalf of the multiblock
    private static final ThreadLocal<Boolean> NATIVE = ThreadLocal.withInitial(() -> false);

    /**
     * True only inside the vanilla tick started from tick; the finally block clears the flag even
     * if that tick throws.
     */
    public static boolean nativeTick() {
        return NATIVE.get();
    }

    private static MultiblockFurnaceAccess access(AbstractFurnaceBlockEntity furnace) {
        return (MultiblockFurnaceAccess) furnace;
    }

    /**
     * Unlike canCook, this ignores the result slot, so a lane whose output is full still counts as
     * having a recipe.
     */
    public static boolean hasRecipe(ServerLevel level, AbstractFurnaceBlockEntity furnace) {
        return !furnace.getItem(0).isEmpty() && access(furnace).sanctuary$recipes().getRecipeFor(new SingleRecipeInput(furnace.getItem(0)), level).isPresent();
    }

    /**
     * The result slot must be empty, or hold the same item and components with room under the
     * smaller of the item and furnace stack limits. With a 64 limit, 63 ingots plus 1 fits, but 64
     * plus 1 does not.
     */
    public static boolean canCook(ServerLevel level, AbstractFurnaceBlockEntity furnace) {
        if (furnace.getItem(0).isEmpty()) return false;
        var input = new SingleRecipeInput(furnace.getItem(0));
        var recipe = access(furnace).sanctuary$recipes().getRecipeFor(input, level).orElse(null);
        if (recipe == null) return false;
        var out = recipe.value().assemble(input);
        var current = furnace.getItem(2);
        return !out.isEmpty() && (current.isEmpty() || ItemStack.isSameItemSameComponents(current, out) && current.getCount() + out.getCount() <= Math.min(out.getMaxStackSize(), furnace.getMaxStackSize()));
    }

    public static void tick(ServerLevel level, MultiblockData.Machine machine) {
        var furnaces = new ArrayList<AbstractFurnaceBlockEntity>();
        // Members are indexed modulo 27 below, so the machine must list at least 27 positions,
        // each holding a furnace block entity.
        for (var pos : machine.members()) furnaces.add((AbstractFurnaceBlockEntity) level.getBlockEntity(pos));
        Set<AbstractFurnaceBlockEntity> used = Collections.newSetFromMap(new IdentityHashMap<>());
        // Rotate the starting furnace each tick so no lane is always served first
        int start = Math.floorMod(level.getGameTime(), 27);
        // With game time 30, start is 3 and the order runs 3 to 26, then 0 to 2.
        for (int n = 0; n < 27; n++) {
            var furnace = furnaces.get((start + n) % 27);
            var a = access(furnace);
            if (!canCook(level, furnace)) {
                // A stalled lane loses 2 progress per tick, floored at 0, so 5 becomes 3, then 1,
                // then 0.
                if (a.sanctuary$progress() > 0) {
                    a.sanctuary$progress(Math.max(0, a.sanctuary$progress() - 2));
                    furnace.setChanged();
                }
                continue;
            }
            // Take over the heat of another furnace, rescaling progress to the donor's speed
            if (a.sanctuary$heat() <= 1) for (var donor : furnaces) {
                var d = access(donor);
                if (donor == furnace || d.sanctuary$heat() <= 1) continue;
                a.sanctuary$speed(d.sanctuary$speed());
                a.sanctuary$heat(a.sanctuary$heat() + d.sanctuary$heat());
                a.sanctuary$totalHeat(d.sanctuary$totalHeat());
                d.sanctuary$heat(0);
                furnace.setChanged();
                donor.setChanged();
                break;
            }
            // Borrow fuel from another furnace for the duration of the vanilla tick
            AbstractFurnaceBlockEntity fuelSource = null;
            var borrowed = ItemStack.EMPTY;
            // The stacks are swapped rather than copied, so the donor holds this furnace's old
            // fuel slot until the finally block swaps them back.
            if (a.sanctuary$heat() <= 1 && a.sanctuary$fuel(level, furnace.getItem(1)) <= 0) for (var donor : furnaces) {
                if (donor != furnace && a.sanctuary$fuel(level, donor.getItem(1)) > 0) {
                    fuelSource = donor;
                    borrowed = donor.getItem(1).copy();
                    var old = furnace.getItem(1);
                    furnace.setItem(1, donor.getItem(1));
                    donor.setItem(1, old);
                    donor.setChanged();
                    furnace.setChanged();
                    break;
                }
            }
            if (fuelSource != null || a.sanctuary$heat() > 1 || a.sanctuary$fuel(level, furnace.getItem(1)) > 0) {
                NATIVE.set(true);
                try {
                    AbstractFurnaceBlockEntity.serverTick(level, furnace.getBlockPos(), furnace.getBlockState(), furnace);
                } finally {
                    NATIVE.remove();
                    // If the fuel slot now holds something other than the borrowed item, both
                    // stacks stay where the vanilla tick left them.
                    if (fuelSource != null && (furnace.getItem(1).isEmpty() || ItemStack.isSameItemSameComponents(furnace.getItem(1), borrowed))) {
                        var remaining = furnace.getItem(1);
                        furnace.setItem(1, fuelSource.getItem(1));
                        fuelSource.setItem(1, remaining);
                        fuelSource.setChanged();
                    }
                }
                furnace.setChanged();
                used.add(furnace);
            }
        }
        // Members that skipped the vanilla tick cool by 1 heat per tick until they reach 0.
        for (var furnace : furnaces) {
            var a = access(furnace);
            if (!used.contains(furnace) && a.sanctuary$heat() > 0) {
                a.sanctuary$heat(a.sanctuary$heat() - 1);
                furnace.setChanged();
            }
        }
        // Any heated member lights every member, and a block state is written only when it
        // differs.
        boolean lit = furnaces.stream().anyMatch(furnace -> access(furnace).sanctuary$heat() > 0);
        for (var furnace : furnaces) {
            var state = furnace.getBlockState();
            if (state.getValue(AbstractFurnaceBlock.LIT) != lit)
                level.setBlockAndUpdate(furnace.getBlockPos(), state.setValue(AbstractFurnaceBlock.LIT, lit));
        }
    }
}
