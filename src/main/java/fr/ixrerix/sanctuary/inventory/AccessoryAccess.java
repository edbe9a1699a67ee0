/*
 * Stores a player's accessory items in a persistent attachment that is created on first access,
 * and hands callers an instance bound to that player. Only slot 0 holds anything. The attachment
 * is saved through a CompoundTag with a single "familiar" entry, and load and save convert between
 * that tag and the instance.
 */
package fr.ixrerix.sanctuary.inventory;

import com.mojang.serialization.Codec;

import fr.ixrerix.sanctuary.SanctuaryMod;
import fr.ixrerix.sanctuary.cosmetics.HeadEquipment;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A player's accessory slots, saved with the player; slot 0 holds the familiar's spawn egg. */
public final class AccessoryAccess {
    /**
     * The codec converts through a CompoundTag: load builds a new instance from the tag and save
     * writes one back. The owner is not saved; of sets it again.
     */
    private static final Codec<AccessoryAccess> CODEC = CompoundTag.CODEC.xmap(AccessoryAccess::load, AccessoryAccess::save);
    private static final AttachmentType<AccessoryAccess> ACCESSORIES = AttachmentRegistry.create(SanctuaryMod.id("accessories"),
            builder -> builder.persistent(CODEC).initializer(AccessoryAccess::new));
    /**
     * Starts as EMPTY, so a player with no saved egg reads an empty stack.
     */
    private ItemStack familiar = ItemStack.EMPTY;
    private Player owner;

    /**
     * Each call binds owner to the given player, so retainHeadBlockData needs the instance to have
     * come through this method.
     */
    public static AccessoryAccess of(Player player) {
        AccessoryAccess access = player.getAttachedOrCreate(ACCESSORIES);
        access.owner = player;
        return access;
    }

    /** Keeps a worn block's save on the player until the block is worn again. */
    public void retainHeadBlockData(CompoundTag tag) {
        HeadEquipment.retainData(owner, tag);
    }

    public ItemStack getItem(int slot) {
        // Any slot other than 0 reads as empty, and writes to it are dropped: setItem(1, egg)
        // stores nothing.
        return slot == 0 ? familiar : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot == 0) familiar = stack;
    }

    private static AccessoryAccess load(CompoundTag tag) {
        var access = new AccessoryAccess();
        tag.read("familiar", ItemStack.CODEC).ifPresent(stack -> access.familiar = stack);
        return access;
    }

    private CompoundTag save() {
        var tag = new CompoundTag();
        tag.store("familiar", ItemStack.CODEC, familiar);
        return tag;
    }
}
