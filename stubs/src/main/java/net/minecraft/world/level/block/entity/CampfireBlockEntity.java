// Minecraft stand-in: a campfire.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;

/**
 * Abstract here; Minecraft's campfire block entity is a concrete class.
 */
public abstract class CampfireBlockEntity extends BlockEntity { protected CampfireBlockEntity(BlockEntityType<?> t, BlockPos p, BlockState s) { super(t, p, s); } }
