package fr.ixrerix.sanctuary.cosmetics;

import fr.ixrerix.sanctuary.SanctuaryMod;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** What an entity wears on its head, and the save of a worn block kept on the wearer while no session holds it. */
public final class HeadEquipment {
    /**
     * Persistent, so the kept save is stored with the entity.
     */
    private static final AttachmentType<CompoundTag> RETAINED = AttachmentRegistry.create(SanctuaryMod.id("head_block"),
            builder -> builder.persistent(CompoundTag.CODEC));

    private HeadEquipment() {
    }

    public static ItemStack get(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.HEAD);
    }

    /** The kept save, handed over once: it is gone from the wearer afterwards. */
    public static CompoundTag takeData(LivingEntity entity) {
        // Returns the previous save, or null when none is kept.
        return entity.removeAttached(RETAINED);
    }

    public static void retainData(LivingEntity entity, CompoundTag tag) {
        entity.setAttached(RETAINED, tag);
    }

    public static void drop(LivingEntity entity, ItemStack stack) {
        // A player gets the stack back into the inventory. Any other wearer drops it as an item at
        // eye height.
        if (entity instanceof Player player) player.getInventory().placeItemBackInInventory(stack);
        else entity.level().addFreshEntity(new ItemEntity(entity.level(), entity.getX(), entity.getEyeY(), entity.getZ(), stack));
    }

    /** Swaps the worn stack for the changed one, if the old one is still what is worn. */
    public static void replace(LivingEntity entity, ItemStack old, ItemStack changed) {
        // Compares by identity, so an equal copy that is worn instead is left alone.
        if (get(entity) == old) entity.setItemSlot(EquipmentSlot.HEAD, changed);
    }
}
