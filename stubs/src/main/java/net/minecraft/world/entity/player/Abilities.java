// Minecraft stand-in: what a player's game mode allows.
package net.minecraft.world.entity.player;

public class Abilities { public boolean flying, instabuild, mayBuild = true; }
