// Minecraft stand-in: the model of a block state.
package net.minecraft.client.renderer.block.dispatch;

import java.util.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.util.*;

public record BlockStateModel(TextureAtlasSprite particleIcon, List<BlockStateModelPart> parts) {
	/**
	 * The random source is ignored and every part is added, where the game picks among weighted
	 * variants.
	 */
	public void collectParts(RandomSource random, List<BlockStateModelPart> out) { out.addAll(parts); }
}
