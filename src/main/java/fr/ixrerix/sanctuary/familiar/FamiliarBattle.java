package fr.ixrerix.sanctuary.familiar;

import fr.ixrerix.sanctuary.cosmetics.FamiliarEntity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

/** Familiar battles; a battle would be started by an encounter, and nothing here starts one, so none is running. */
public final class FamiliarBattle {
    private FamiliarBattle() {
    }

    public static boolean fighting(ServerPlayer player) {
        return false;
    }

    public static boolean active(ServerPlayer player) {
        return false;
    }

    public static FamiliarProfile profile(ServerPlayer player) {
        // Always null; callers get no profile.
        return null;
    }

    /** Familiars only take damage in battle. */
    public static boolean hurt(FamiliarEntity pet, DamageSource source, float amount) {
        // Always false, so a familiar never takes damage.
        return false;
    }

    /** Items that heal a familiar in battle. */
    public static boolean care(ServerPlayer player, ItemStack stack) {
        return false;
    }

    public static boolean enemy(ServerPlayer attacker, FamiliarEntity pet) {
        return false;
    }

    /** Whether the owner's familiar may be out; with no battle to prepare for, it always may. */
    public static boolean prepare(ServerPlayer player) {
        // Always true, so the familiar may always be out.
        return true;
    }

    public static void spawned(ServerPlayer player, FamiliarEntity pet) {
    }
}
