// Minecraft stand-in: the en_us language table, read from each loaded mod's assets.
package net.minecraft.locale;

import com.google.gson.*;
import java.io.*;
import java.nio.charset.*;
import java.util.*;
import net.fabricmc.loader.api.*;
import net.minecraft.network.chat.*;

public final class Language {
	private static Language instance;
	private final Map<String, String> table = new HashMap<>();
	private final TreeSet<String> namespaces = new TreeSet<>();

	public static synchronized Language getInstance() {
		var wanted = new TreeSet<String>(FabricLoader.getInstance().getModIds());
		wanted.add("minecraft");
		// Reloaded when a mod joins, as the game reloads resources.
		if (instance == null || !instance.namespaces.equals(wanted)) {
			instance = new Language();
			instance.namespaces.addAll(wanted);
			for (String namespace : wanted) instance.load(namespace);
		}
		return instance;
	}
	private void load(String namespace) {
		try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
			if (in != null) JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
		} catch (IOException e) { throw new UncheckedIOException(e); }
	}
	public String getOrDefault(String key) { return table.getOrDefault(key, key); }
	public String format(String key, Object... args) {
		Object[] shown = new Object[args.length];
		for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
		// The game expands only %s and %n$s placeholders in translations, while this stub hands
		// the text to String.format, so any Java format spec applies.
		try { return String.format(getOrDefault(key), shown); } catch (IllegalFormatException e) { return getOrDefault(key); }
	}
}
