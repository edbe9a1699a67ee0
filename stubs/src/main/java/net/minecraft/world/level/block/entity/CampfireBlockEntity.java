// Stand-in for Minecraft: a campfire; none is placed here.
package net.minecraft.world.level.block.entity;

public abstract class CampfireBlockEntity extends BlockEntity { protected CampfireBlockEntity(BlockEntityType<?> t, net.minecraft.core.BlockPos p, net.minecraft.world.level.block.state.BlockState s) { super(t, p, s); } }
