// Minecraft stand-in: the values a block's loot can read.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.util.context.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;

public final class LootContextParams {
	public static final ContextKey<Vec3> ORIGIN = new ContextKey<>("origin");
	public static final ContextKey<BlockEntity> BLOCK_ENTITY = new ContextKey<>("block_entity");
}
