// Fabric API stand-in: makes events backed by an array of listeners.
package net.fabricmc.fabric.api.event;

import java.util.function.*;

public final class EventFactory {
	public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) { return new Event<>(type, invokerFactory); }
}
