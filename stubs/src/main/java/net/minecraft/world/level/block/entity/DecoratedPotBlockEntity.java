// Minecraft stand-in: a decorated pot.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;

/**
 * getDecorations returns a String here; Minecraft's returns PotDecorations.
 */
public abstract class DecoratedPotBlockEntity extends BlockEntity { protected DecoratedPotBlockEntity(BlockEntityType<?> t, BlockPos p, BlockState s) { super(t, p, s); } public abstract String getDecorations(); }
