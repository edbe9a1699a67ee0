// Stand-in for Minecraft: a copper golem statue; none is placed here.
package net.minecraft.world.level.block;

public class CopperGolemStatueBlock extends Block { public CopperGolemStatueBlock(Properties p) { super(p); } }
