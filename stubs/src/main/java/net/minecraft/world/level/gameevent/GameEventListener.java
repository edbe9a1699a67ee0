// Minecraft stand-in: a block entity listening for game events.
package net.minecraft.world.level.gameevent;

public interface GameEventListener {}
