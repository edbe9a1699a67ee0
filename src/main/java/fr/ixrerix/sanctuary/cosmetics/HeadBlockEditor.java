package fr.ixrerix.sanctuary.cosmetics;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Technical blocks (command, structure and jigsaw blocks), which open their editor rather than a menu when worn. */
public final class HeadBlockEditor {
    private static final Set<String> TECHNICAL = Set.of("minecraft:command_block", "minecraft:structure_block", "minecraft:jigsaw");

    private HeadBlockEditor() {
    }

    public static boolean technical(BlockEntity entity) {
        // Null gives false. An unregistered type's key reads "null", which matches no name in the
        // set.
        return entity != null && TECHNICAL.contains(String.valueOf(BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(entity.getType())));
    }

    /** Editing a technical block takes an operator; the editor screens are the game's, so a worn one only answers whether it may. */
    public static boolean open(ServerPlayer actor, HeadBlockService.Session session) {
        // Always false, so a worn technical block never opens an editor.
        return false;
    }

    /** The editors need nothing of their own registered. */
    public static void register() {
    }
}
