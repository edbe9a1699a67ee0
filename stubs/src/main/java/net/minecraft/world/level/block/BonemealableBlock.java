// Minecraft stand-in: a block bone meal makes grow.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.server.level.*;
import net.minecraft.util.*;
import net.minecraft.world.level.block.state.*;

/**
 * Only performBonemeal is declared; Minecraft's interface also has the target and success checks.
 */
public interface BonemealableBlock { void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state); }
