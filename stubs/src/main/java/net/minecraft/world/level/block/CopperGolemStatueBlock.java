// Minecraft stand-in: a copper golem statue.
package net.minecraft.world.level.block;

public class CopperGolemStatueBlock extends Block { public CopperGolemStatueBlock(Properties p) { super(p); } }
