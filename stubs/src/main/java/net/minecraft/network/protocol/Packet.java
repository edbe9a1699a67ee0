// Minecraft stand-in: a message between the server and the client.
package net.minecraft.network.protocol;

@FunctionalInterface
public interface Packet<T> { void handle(T listener); }
