// Minecraft stand-in: one face of a baked model, with its material.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.texture.*;
import net.minecraft.core.*;

public record BakedQuad(Direction cullFace, MaterialInfo materialInfo) {
	public record MaterialInfo(TextureAtlasSprite sprite, int tintIndex) { public boolean isTinted() { return tintIndex >= 0; } }
}
