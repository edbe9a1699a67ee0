package fr.ixrerix.sanctuary;

import java.nio.file.*;
import net.fabricmc.loader.impl.launch.*;
import net.minecraft.client.*;
import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.world.*;
import net.minecraft.world.inventory.*;
import net.minecraft.world.phys.*;

/** An integrated game of the stand-in host, started as the README's start does, driven as a player would. */
public final class TestGame {
    public final Minecraft client;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    public TestGame() { this(new WorldData()); }

    public TestGame(WorldData world) {
        client = Launcher.start(Path.of("target", "run"), world);
        server = client.getSingleplayerServer();
        level = server.overworld();
        // On a fresh integrated game the only player is the client's own.
        player = server.getPlayerList().getPlayers().getFirst();
        tick(1);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) client.runTick();
    }

    /** The client player's right click on a block face, at a point of that face. */
    public void use(BlockPos pos, Direction face, Vec3 at) {
        client.gameMode.useItemOn(client.player, InteractionHand.MAIN_HAND, new BlockHitResult(at, face, pos, false));
        // One tick lets the click's result come back to the client.
        tick(1);
    }

    /** A second player, joined on the server alone: what it does is called on its connection as its packets would be. */
    public ServerPlayer join(String name) {
        var other = new ServerPlayer(server, level);
        // A type 3 UUID is built from the name bytes, so the same name always gives the same id.
        other.setUUID(java.util.UUID.nameUUIDFromBytes(name.getBytes()));
        server.getPlayerList().placeNewPlayer(new net.minecraft.server.network.ServerGamePacketListenerImpl(other, new net.minecraft.network.Connection()), other);
        return other;
    }

    /** The keys the client player holds: movement, jump, sneak. */
    public void keys(boolean forward, boolean jump, boolean sneak) {
        client.player.input.keyPresses = new net.minecraft.world.entity.player.Input(forward, false, false, false, jump, sneak, false);
        tick(2);
    }

    /** The client player's use of an entity, or its attack. */
    public void interact(net.minecraft.world.entity.Entity entity, boolean attack) {
        // The client's game mode works on the client's copy of the entity, found by the server
        // entity's id.
        var mirror = client.level.getEntity(entity.getId());
        if (attack) client.gameMode.attack(client.player, mirror); else client.gameMode.interact(client.player, mirror, InteractionHand.MAIN_HAND);
        tick(1);
    }

    /** A click on a slot of the client's open menu. */
    public void click(int slot, int button, ContainerInput input) {
        // The click names the client's open menu by its container id.
        client.gameMode.handleContainerInput(client.player.containerMenu.containerId, slot, button, input, client.player);
        tick(1);
    }
}
