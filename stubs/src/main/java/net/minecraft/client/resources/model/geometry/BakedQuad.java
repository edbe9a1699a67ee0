// Stand-in for Minecraft: one face of a baked model, with its material.
package net.minecraft.client.resources.model.geometry;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;

public record BakedQuad(Direction cullFace, MaterialInfo materialInfo) {
	public record MaterialInfo(TextureAtlasSprite sprite, int tintIndex) { public boolean isTinted() { return tintIndex >= 0; } }
}
