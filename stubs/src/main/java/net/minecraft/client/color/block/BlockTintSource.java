// Minecraft stand-in: where a block's tint colour comes from.
package net.minecraft.client.color.block;

import net.minecraft.core.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.*;

@FunctionalInterface
public interface BlockTintSource { int colorInWorld(BlockState state, Level level, BlockPos pos); }
