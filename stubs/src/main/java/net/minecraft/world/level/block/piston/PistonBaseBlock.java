// Stand-in for Minecraft: a piston; pushing blocks is left out, only its extended state is kept.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class PistonBaseBlock extends Block {
	public static final BooleanProperty EXTENDED = BooleanProperty.create("extended");
	public PistonBaseBlock(Properties p) { super(p); }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(EXTENDED); }
}
