/*
 * Client initializer that registers the screens, the familiar renderer, progression networking and
 * the hotbar keys. It then adds a drop key: each client tick drains the key's queued presses and
 * sends one drop request per press, but only while a local player exists and is carrying
 * something.
 */
package fr.ixrerix.sanctuary.client;

import com.mojang.blaze3d.platform.InputConstants;

import fr.ixrerix.sanctuary.SanctuaryMod;
import fr.ixrerix.sanctuary.cosmetics.CarryService;
import fr.ixrerix.sanctuary.cosmetics.FamiliarService;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.KeyMapping;

/** The mod's client entry point: each client feature registers itself from here. */
public final class SanctuaryClient implements ClientModInitializer {
    /**
     * One category, named sanctuary:controls, is shared by the drop key and the hotbar keys passed
     * to HotbarClient.
     */
    public static final KeyMapping.Category CATEGORY = KeyMapping.Category.register(SanctuaryMod.id("controls"));

    @Override
    public void onInitializeClient() {
        ClayWorkshopScreen.register();
        MultiblockScreen.register();
        EntityRendererRegistry.register(FamiliarService.TYPE, FamiliarRenderer::new);
        ProgressionClient.register();
        HotbarClient.register(CATEGORY);
        // G sets down what the player carries.
        KeyMapping drop = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.sanctuary.drop", InputConstants.Type.KEYBOARD, 71, CATEGORY));
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop drains every click queued since the last tick. Presses made while not
            // carrying are consumed and send nothing.
            while (drop.consumeClick()) {
                if (client.player != null && CarryService.carrying(client.player)) ClientPlayNetworking.send(new CarryService.Drop());
            }
        });
    }
}
