// Minecraft stand-in: a shelf.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;

/**
 * Abstract and without item slots here.
 */
public abstract class ShelfBlockEntity extends BlockEntity { protected ShelfBlockEntity(BlockEntityType<?> t, BlockPos p, BlockState s) { super(t, p, s); } }
