// Stand-in for Minecraft: a beehive; none is placed here.
package net.minecraft.world.level.block.entity;

public abstract class BeehiveBlockEntity extends BlockEntity { protected BeehiveBlockEntity(BlockEntityType<?> t, net.minecraft.core.BlockPos p, net.minecraft.world.level.block.state.BlockState s) { super(t, p, s); } }
