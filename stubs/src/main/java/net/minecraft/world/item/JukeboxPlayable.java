// Minecraft stand-in: the song a disc plays.
package net.minecraft.world.item;

public record JukeboxPlayable(String song) {}
