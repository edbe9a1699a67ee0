package fr.ixrerix.sanctuary.client;

import net.fabricmc.api.ClientModInitializer;

/** The mod's client entry point: each client feature registers itself from here. */
public final class SanctuaryClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClayWorkshopScreen.register();
        MultiblockScreen.register();
    }
}
