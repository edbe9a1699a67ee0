// Minecraft stand-in: where a menu's block is, for the menu's checks and actions.
package net.minecraft.world.inventory;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.world.level.*;

public interface ContainerLevelAccess { <T> Optional<T> evaluate(BiFunction<Level, BlockPos, T> action); }
