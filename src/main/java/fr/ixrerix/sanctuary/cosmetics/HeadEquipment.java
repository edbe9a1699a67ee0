package fr.ixrerix.sanctuary.cosmetics;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** What an entity wears on its head. */
public final class HeadEquipment {
    private HeadEquipment() {
    }

    public static ItemStack get(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.HEAD);
    }
}
