// Minecraft stand-in: a beehive.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;

public abstract class BeehiveBlockEntity extends BlockEntity { protected BeehiveBlockEntity(BlockEntityType<?> t, BlockPos p, BlockState s) { super(t, p, s); } }
