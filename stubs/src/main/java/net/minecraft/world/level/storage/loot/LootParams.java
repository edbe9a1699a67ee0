// Minecraft stand-in: the values a loot roll is made with.
package net.minecraft.world.level.storage.loot;

import java.util.*;
import net.minecraft.server.level.*;
import net.minecraft.util.context.*;

public final class LootParams {
	public static final class Builder {
		private final Map<ContextKey<?>, Object> values = new HashMap<>();
		/**
		 * The level is dropped here; Minecraft's builder keeps it for the roll.
		 */
		public Builder(ServerLevel level) {}
		public <T> Builder withParameter(ContextKey<T> key, T value) { values.put(key, value); return this; }
		public <T> Builder withOptionalParameter(ContextKey<T> key, T value) { if (value != null) values.put(key, value); return this; }
		@SuppressWarnings("unchecked") public <T> T getOptionalParameter(ContextKey<T> key) { return (T) values.get(key); }
	}
}
