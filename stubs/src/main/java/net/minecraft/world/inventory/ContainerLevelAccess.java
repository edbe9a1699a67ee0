// Stand-in for Minecraft: where a menu's block is, for the menu's checks and actions.
package net.minecraft.world.inventory;

import java.util.Optional;
import java.util.function.BiFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public interface ContainerLevelAccess { <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> action); }
