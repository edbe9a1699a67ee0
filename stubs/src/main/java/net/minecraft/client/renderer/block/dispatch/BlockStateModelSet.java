// Stand-in for Minecraft: the loaded block models. The game reads them from its jars; here the launcher or a test adds them,
// and any other state gets the missing model, a blank 16x16 sprite with no quads.
package net.minecraft.client.renderer.block.dispatch;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.*;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class BlockStateModelSet {
	private static final BlockStateModel MISSING = new BlockStateModel(new TextureAtlasSprite(Identifier.withDefaultNamespace("missingno"), new NativeImage(16, 16)), List.of());
	private final Map<BlockState, BlockStateModel> models = new HashMap<>();
	public BlockStateModel get(BlockState state) { return models.getOrDefault(state, MISSING); }
	public void put(BlockState state, BlockStateModel model) { models.put(state, model); }
}
