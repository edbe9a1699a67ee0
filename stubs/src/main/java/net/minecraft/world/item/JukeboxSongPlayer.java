// Minecraft stand-in: what a jukebox plays, and where.
package net.minecraft.world.item;

import net.minecraft.core.*;

/**
 * Never reports a song playing.
 */
public class JukeboxSongPlayer { private final BlockPos blockPos; public JukeboxSongPlayer(BlockPos pos) { blockPos = pos; } public boolean isPlaying() { return false; } }
