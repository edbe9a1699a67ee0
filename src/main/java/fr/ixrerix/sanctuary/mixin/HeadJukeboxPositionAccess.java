package fr.ixrerix.sanctuary.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.JukeboxSongPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Moves where a jukebox's song plays from, so a worn jukebox plays at its wearer's head. */
@Mixin(JukeboxSongPlayer.class)
public interface HeadJukeboxPositionAccess {
	@Mutable
	@Accessor("blockPos")
	void sanctuary$position(BlockPos pos);
}
