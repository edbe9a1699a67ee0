package fr.ixrerix.sanctuary.cosmetics;

import fr.ixrerix.sanctuary.SanctuaryMod;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.SpawnEggItem;

/** The owner's record of the mobs whose familiars they have petted, by entity type, saved with the player. */
public final class MobJournal {
    private static final AttachmentType<CompoundTag> PETS = AttachmentRegistry.create(SanctuaryMod.id("mob_journal"),
            builder -> builder.persistent(CompoundTag.CODEC).initializer(CompoundTag::new));

    private MobJournal() {
    }

    /** Counts one more meeting with the familiar's mob, petted or, when tapped is set, tapped. */
    public static void write(FamiliarEntity pet, ServerPlayer player, boolean tapped) {
        // A familiar whose egg is no spawn egg is not counted.
        if (!(pet.egg().getItem() instanceof SpawnEggItem)) return;
        // The key is the entity type's full id, such as minecraft:pig.
        String type = BuiltInRegistries.ENTITY_TYPE.getKey(SpawnEggItem.getType(pet.egg())).toString();
        // Works on a copy and sets it back, so the change goes through setAttached instead of
        // altering the stored tag in place.
        CompoundTag journal = player.getAttachedOrCreate(PETS).copy();
        journal.putInt(type, journal.getIntOr(type, 0) + 1);
        player.setAttached(PETS, journal);
    }
}
