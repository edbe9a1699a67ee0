// Fabric API stand-in: an event listeners register to.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.*;
import java.util.function.*;

public final class Event<T> {
	private final Class<? super T> type;
	private final Function<T[], T> factory;
	private T[] listeners;
	private T invoker;
	@SuppressWarnings("unchecked") Event(Class<? super T> type, Function<T[], T> factory) { this.type = type; this.factory = factory; listeners = (T[]) Array.newInstance(type, 0); invoker = factory.apply(listeners); }
	public T invoker() { return invoker; }
	/**
	 * Unlike Fabric API's Event, there are no phases: listeners run in registration order.
	 */
	public void register(T listener) {
		@SuppressWarnings("unchecked") T[] next = (T[]) Array.newInstance(type, listeners.length + 1);
		System.arraycopy(listeners, 0, next, 0, listeners.length);
		next[listeners.length] = listener;
		listeners = next;
		invoker = factory.apply(listeners);
	}
}
