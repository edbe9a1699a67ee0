// Minecraft stand-in: a texture in the block atlas, with its pixels.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.*;
import net.minecraft.resources.*;

public record TextureAtlasSprite(Identifier name, NativeImage image) {
	public Contents contents() { return new Contents(image); }
	public record Contents(NativeImage image) {
		public int width() { return image.getWidth(); }
		public int height() { return image.getHeight(); }
		public NativeImage getOriginalImage() { return image; }
	}
}
