// Stand-in for Minecraft: where a block's tint colour comes from.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockTintSource { int colorInWorld(BlockState state, Level level, BlockPos pos); }
