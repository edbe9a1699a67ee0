// Stand-in for Minecraft: a shelf; none is placed here.
package net.minecraft.world.level.block.entity;

public abstract class ShelfBlockEntity extends BlockEntity { protected ShelfBlockEntity(BlockEntityType<?> t, net.minecraft.core.BlockPos p, net.minecraft.world.level.block.state.BlockState s) { super(t, p, s); } }
