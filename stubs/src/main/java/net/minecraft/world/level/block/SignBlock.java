// Minecraft stand-in: a sign.
package net.minecraft.world.level.block;

public class SignBlock extends Block { public SignBlock(Properties p) { super(p); } }
