// Stand-in for Minecraft: the model of a block state.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.RandomSource;

public record BlockStateModel(TextureAtlasSprite particleIcon, List<BlockStateModelPart> parts) {
	public void collectParts(RandomSource random, List<BlockStateModelPart> out) { out.addAll(parts); }
}
