// Minecraft stand-in: a network buffer that also knows the registries.
package net.minecraft.network;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	public RegistryFriendlyByteBuf() {}
	public RegistryFriendlyByteBuf(byte[] bytes) { super(bytes); }
}
