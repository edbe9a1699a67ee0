/*
 * Entry point that runs on both server and client and builds the mod's identifiers under one
 * namespace. On initialization it calls the static register method of seven feature classes, once
 * each, in the order written.
 */
package fr.ixrerix.sanctuary;

import fr.ixrerix.sanctuary.cosmetics.CarryService;
import fr.ixrerix.sanctuary.cosmetics.FamiliarService;
import fr.ixrerix.sanctuary.cosmetics.HeadBlockService;
import fr.ixrerix.sanctuary.inventory.HotbarPayloads;
import fr.ixrerix.sanctuary.multiblock.Multiblocks;
import fr.ixrerix.sanctuary.plans.Statuary;
import fr.ixrerix.sanctuary.progression.ProgressionService;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

/** The mod's main entry point: each feature registers itself from here. */
public final class SanctuaryMod implements ModInitializer {
    public static final String MOD_ID = "sanctuary";

    /** The identifier {@code sanctuary:path}. */
    public static Identifier id(String path) {
        // For example, id("mob_journal") gives sanctuary:mob_journal. Other classes use it to name
        // their attachments and the client key category.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        Statuary.register();
        Multiblocks.register();
        ProgressionService.register();
        CarryService.register();
        FamiliarService.register();
        HeadBlockService.register();
        HotbarPayloads.register();
    }
}
