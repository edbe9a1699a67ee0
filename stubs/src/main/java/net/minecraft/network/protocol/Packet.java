// Stand-in for Minecraft: a message between the server and the client, handled by the receiving side's listener.
package net.minecraft.network.protocol;

@FunctionalInterface
public interface Packet<T> { void handle(T listener); }
