// Minecraft stand-in: a world's save, kept in memory so a new server can load it.
package net.minecraft.server;

import java.util.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.server.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;

/**
 * Here WorldData keeps changed blocks, block entity tags, player tags and saved data in memory,
 * while the game's WorldData holds level settings.
 */
public final class WorldData {
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<BlockPos, CompoundTag> blockEntities = new HashMap<>();
	public final Map<UUID, CompoundTag> players = new HashMap<>();
	public final Map<String, CompoundTag> savedData = new HashMap<>();
	void saveFrom(ServerLevel level) {
		blocks.clear();
		blockEntities.clear();
		blocks.putAll(level.changedBlocks());
		for (BlockPos pos : blocks.keySet()) { BlockEntity e = level.getBlockEntity(pos); if (e != null) blockEntities.put(pos, e.saveWithoutMetadata(level.registryAccess())); }
		level.getDataStorage().saveAll();
	}
	void loadInto(ServerLevel level) {
		blocks.forEach((pos, state) -> level.setBlock(pos, state, 0));
		blockEntities.forEach((pos, tag) -> { BlockEntity e = level.getBlockEntity(pos); if (e != null) e.loadWithComponents(tag.copy(), level.registryAccess()); });
	}
}
