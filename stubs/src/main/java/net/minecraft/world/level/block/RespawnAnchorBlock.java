// Stand-in for Minecraft: a respawn anchor; none is placed here.
package net.minecraft.world.level.block;

public class RespawnAnchorBlock extends Block { public RespawnAnchorBlock(Properties p) { super(p); } }
