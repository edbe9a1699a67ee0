// Fabric API stand-in: adds a mod's key mapping to the controls.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.*;
import net.minecraft.client.*;

public final class KeyMappingHelper {
	private static final List<KeyMapping> MAPPINGS = new ArrayList<>();
	public static KeyMapping registerKeyMapping(KeyMapping mapping) { MAPPINGS.add(mapping); return mapping; }
	public static List<KeyMapping> mappings() { return List.copyOf(MAPPINGS); }
}
