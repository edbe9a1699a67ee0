// Stand-in for Minecraft: a decorated pot; none is placed here.
package net.minecraft.world.level.block.entity;

public abstract class DecoratedPotBlockEntity extends BlockEntity { protected DecoratedPotBlockEntity(BlockEntityType<?> t, net.minecraft.core.BlockPos p, net.minecraft.world.level.block.state.BlockState s) { super(t, p, s); } public abstract String getDecorations(); }
