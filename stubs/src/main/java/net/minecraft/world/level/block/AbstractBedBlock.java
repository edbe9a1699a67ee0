// Minecraft stand-in: a bed, placed as its foot half.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.block.state.properties.*;

/**
 * Unlike vanilla beds, its states have no occupied property.
 */
public class AbstractBedBlock extends Block {
	public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
	public static final EnumProperty<BedPart> PART = EnumProperty.create("part", BedPart.class);
	public AbstractBedBlock(Properties p) { super(p); }
	@Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) { b.add(FACING, PART); }
}
