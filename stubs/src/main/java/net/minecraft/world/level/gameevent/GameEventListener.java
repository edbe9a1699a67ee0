// Stand-in for Minecraft: a block entity listening for game events; none does here.
package net.minecraft.world.level.gameevent;

public interface GameEventListener {}
