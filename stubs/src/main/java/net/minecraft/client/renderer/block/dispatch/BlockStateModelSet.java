// Minecraft stand-in: the loaded block models, added by the launcher or a test.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.blaze3d.platform.*;
import java.util.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.state.*;

public class BlockStateModelSet {
	private static final BlockStateModel MISSING = new BlockStateModel(new TextureAtlasSprite(Identifier.withDefaultNamespace("missingno"), new NativeImage(16, 16)), List.of());
	private final Map<BlockState, BlockStateModel> models = new HashMap<>();
	/**
	 * Unknown states get a model with no parts, so nothing is drawn; the game's missing model
	 * draws a cube.
	 */
	public BlockStateModel get(BlockState state) { return models.getOrDefault(state, MISSING); }
	public void put(BlockState state, BlockStateModel model) { models.put(state, model); }
}
