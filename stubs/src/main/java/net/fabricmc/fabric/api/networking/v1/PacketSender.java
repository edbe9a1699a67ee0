// Fabric API stand-in: something payloads can be sent through.
package net.fabricmc.fabric.api.networking.v1;

/**
 * Empty here; Fabric's PacketSender has methods to send packets.
 */
public interface PacketSender {}
