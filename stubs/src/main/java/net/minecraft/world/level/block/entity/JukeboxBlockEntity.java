// Minecraft stand-in: a jukebox.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.*;

/**
 * Abstract here; Minecraft's jukebox block entity is a concrete class.
 */
public abstract class JukeboxBlockEntity extends BlockEntity { protected JukeboxBlockEntity(BlockEntityType<?> t, BlockPos p, BlockState s) { super(t, p, s); } public abstract JukeboxSongPlayer getSongPlayer(); public abstract ItemStack getItem(int slot); }
