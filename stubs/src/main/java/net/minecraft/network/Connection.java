// Minecraft stand-in: the loopback link between the integrated server and the client.
package net.minecraft.network;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.network.chat.*;

/**
 * Packets here are Runnables in two in-memory queues that run only when drainServer or drainClient
 * is called, with no network channel as in the game.
 */
public final class Connection {
	private final Queue<Runnable> toServer = new ConcurrentLinkedQueue<>(), toClient = new ConcurrentLinkedQueue<>();
	private Component disconnectReason;
	public void sendToServer(Runnable packet) { if (isConnected()) toServer.add(packet); }
	public void sendToClient(Runnable packet) { if (isConnected()) toClient.add(packet); }
	public void drainServer() { drain(toServer); }
	public void drainClient() { drain(toClient); }
	private void drain(Queue<Runnable> queue) { for (Runnable p; isConnected() && (p = queue.poll()) != null; ) p.run(); }
	public boolean isConnected() { return disconnectReason == null; }
	public void disconnect(Component reason) { if (disconnectReason == null) disconnectReason = reason; }
	public Component getDisconnectedReason() { return disconnectReason; }
	public static <T> Runnable deliver(T listener, Consumer<T> packet) { return () -> packet.accept(listener); }
}
