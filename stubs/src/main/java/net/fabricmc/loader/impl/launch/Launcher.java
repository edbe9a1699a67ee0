// Fabric Loader stand-in: the launcher, which starts an integrated game and prints registrations.
package net.fabricmc.loader.impl.launch;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.fabricmc.loader.api.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.renderer.special.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;

public final class Launcher {
	private static boolean initialized;

	public static void main(String[] args) throws Exception {
		Minecraft game = start(Path.of("run"), new WorldData());
		for (int i = 0; i < 20; i++) game.runTick();
		String mod = FabricLoader.getInstance().getModIds().getFirst();
		System.out.println("Mod " + mod + " started; the integrated server ran " + game.getSingleplayerServer().getTickCount() + " ticks with player " + game.player.getUUID() + " joined.");
		print("blocks", mod, BuiltInRegistries.BLOCK);
		print("items", mod, BuiltInRegistries.ITEM);
		print("block entity types", mod, BuiltInRegistries.BLOCK_ENTITY_TYPE);
		print("menus", mod, BuiltInRegistries.MENU);
		print("entity types", mod, BuiltInRegistries.ENTITY_TYPE);
		print("serverbound payloads", mod, PayloadTypeRegistry.serverboundPlay().types());
		print("clientbound payloads", mod, PayloadTypeRegistry.clientboundPlay().types());
		print("menu screens", mod, MenuScreens.screens().keySet().stream().map(t -> BuiltInRegistries.MENU.getKey(t)).collect(Collectors.toSet()));
		print("block entity renderers", mod, BlockEntityRendererRegistry.providers().keySet().stream().map(t -> BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(t)).collect(Collectors.toSet()));
		print("special item models", mod, SpecialModelRenderers.types().keySet());
		System.out.println("  mixins woven into: " + System.getProperty("mixin.woven", "nothing (started without the Mixin agent)"));
		game.getSingleplayerServer().stop();
		System.exit(0);
	}
	private static void print(String what, String mod, Registry<?> registry) { print(what, mod, registry.keySet()); }
	private static void print(String what, String mod, Set<Identifier> ids) {
		Set<String> mine = new TreeSet<>();
		for (Identifier id : ids) if (id.getNamespace().equals(mod)) mine.add(id.toString());
		if (!mine.isEmpty()) System.out.println("  " + what + ": " + String.join(", ", mine));
	}

	public static synchronized Minecraft start(Path gameDir, WorldData world) {
		FabricLoader.getInstance().setGameDir(gameDir);
		if (!initialized) {
			initialized = true;
			Bootstrap.bootStrap();
			JsonObject mod;
			// Reads only the first fabric.mod.json the class loader finds, whereas Fabric Loader
			// reads the metadata of every mod it loads.
			try (var in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
				if (in == null) throw new IllegalStateException("No fabric.mod.json on the class path");
				mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (IOException e) { throw new UncheckedIOException(e); }
			FabricLoader.getInstance().addMod(mod.get("id").getAsString());
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			for (String kind : new String[] {"main", "client"}) {
				if (entrypoints == null || !entrypoints.has(kind)) continue;
				for (var entry : entrypoints.getAsJsonArray(kind)) {
					// Each entry must be a plain class name with a no-argument constructor; Fabric
					// Loader also accepts entry objects naming an adapter and Class::member
					// references.
					Object instance = instantiate(entry.getAsString());
					if (kind.equals("main")) ((ModInitializer) instance).onInitialize(); else ((ClientModInitializer) instance).onInitializeClient();
				}
			}
		}
		Minecraft game = new Minecraft(new MinecraftServer(world));
		game.joinSingleplayer(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)));
		return game;
	}
	private static Object instantiate(String name) {
		try { return Class.forName(name).getDeclaredConstructor().newInstance(); }
		catch (ReflectiveOperationException e) { throw new IllegalStateException("Cannot start entry point " + name, e); }
	}
}
