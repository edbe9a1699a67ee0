// Minecraft stand-in: the tint sources of tinted blocks, by tint index.
package net.minecraft.client.color.block;

import java.util.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;

public class BlockColors {
	private final Map<Block, List<BlockTintSource>> sources = new HashMap<>();
	public void register(List<BlockTintSource> tints, Block... blocks) { for (Block b : blocks) sources.put(b, List.copyOf(tints)); }
	public List<BlockTintSource> getTintSources(BlockState state) { return sources.getOrDefault(state.getBlock(), List.of()); }
}
