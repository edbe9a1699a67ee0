/*
 * Hands out one overflow container per player. It is built from the player's persistent "overflow"
 * tag on the first request and cached in a weak map keyed by player. The container writes its
 * state back through save.
 */
package fr.ixrerix.sanctuary.inventory;

import fr.ixrerix.sanctuary.SanctuaryMod;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** Each player's overflow rows, read from the player's save the first time they are needed. */
public final class SanctuaryOverflowAccess {
    private static final AttachmentType<CompoundTag> SAVED = AttachmentRegistry.create(SanctuaryMod.id("overflow"),
            builder -> builder.persistent(CompoundTag.CODEC));
    /**
     * Weak keys let an entry go once its Player object is unreferenced. A new Player object gets a
     * fresh container read from its attachment.
     */
    private static final Map<Player, SanctuaryOverflowContainer> OPEN = new WeakHashMap<>();

    private SanctuaryOverflowAccess() {
    }

    public static SanctuaryOverflowContainer of(Player player) {
        // getAttached gives null when nothing was saved; the container then starts empty with
        // hotbar row 0.
        return OPEN.computeIfAbsent(player, owner -> new SanctuaryOverflowContainer(owner, owner.getAttached(SAVED)));
    }

    static void save(Player player, CompoundTag saved) {
        player.setAttached(SAVED, saved);
    }
}
