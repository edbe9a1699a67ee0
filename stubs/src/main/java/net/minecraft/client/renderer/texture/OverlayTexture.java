// Minecraft stand-in: the hurt and flash overlay coordinates.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
	public static final int NO_OVERLAY = 10 << 16;
}
