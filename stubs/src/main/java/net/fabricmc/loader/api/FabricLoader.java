// Fabric Loader stand-in: the loaded mods and the game directory.
package net.fabricmc.loader.api;

import java.nio.file.*;
import java.util.*;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	/**
	 * Settable here; Fabric Loader fixes it at launch.
	 */
	private Path gameDir = Path.of("run");
	private final List<String> modIds = new ArrayList<>();
	public static FabricLoader getInstance() { return INSTANCE; }
	public Path getGameDir() { return gameDir; }
	public void setGameDir(Path gameDir) { this.gameDir = gameDir; }
	public List<String> getModIds() { return List.copyOf(modIds); }
	public void addMod(String id) { modIds.add(id); }
}
