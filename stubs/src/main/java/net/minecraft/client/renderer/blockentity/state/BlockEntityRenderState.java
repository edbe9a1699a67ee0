// Minecraft stand-in: what a block entity renderer draws from.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState { public int lightCoords; }
