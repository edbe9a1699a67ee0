// Minecraft stand-in: a piston.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

public class PistonBaseBlock extends Block {
	public static final BooleanProperty EXTENDED = BooleanProperty.create("extended");
	public PistonBaseBlock(Properties p) { super(p); }
	/**
	 * Only EXTENDED here; Minecraft's piston also has a FACING property.
	 */
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(EXTENDED); }
}
