// Minecraft stand-in: holds the loaded models.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.dispatch.*;

public class ModelManager {
	private final BlockStateModelSet blockStateModels = new BlockStateModelSet();
	public BlockStateModelSet getBlockStateModelSet() { return blockStateModels; }
}
