// Stand-in for Minecraft: a jukebox; none is placed here.
package net.minecraft.world.level.block.entity;

public abstract class JukeboxBlockEntity extends BlockEntity { protected JukeboxBlockEntity(BlockEntityType<?> t, net.minecraft.core.BlockPos p, net.minecraft.world.level.block.state.BlockState s) { super(t, p, s); } public abstract net.minecraft.world.item.JukeboxSongPlayer getSongPlayer(); public abstract net.minecraft.world.item.ItemStack getItem(int slot); }
