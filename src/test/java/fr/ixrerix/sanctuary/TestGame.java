package fr.ixrerix.sanctuary;

import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.WorldData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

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
        player = server.getPlayerList().getPlayers().getFirst();
        tick(1);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) client.runTick();
    }

    /** The client player's right click on a block face, at a point of that face. */
    public void use(BlockPos pos, Direction face, Vec3 at) {
        client.gameMode.useItemOn(client.player, InteractionHand.MAIN_HAND, new BlockHitResult(at, face, pos, false));
        tick(1);
    }

    /** A click on a slot of the client's open menu. */
    public void click(int slot, int button, ContainerInput input) {
        client.gameMode.handleContainerInput(client.player.containerMenu.containerId, slot, button, input, client.player);
        tick(1);
    }
}
