// Minecraft stand-in: a still water or lava source.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.*;
import net.minecraft.world.level.material.*;

public class LiquidBlock extends Block {
	public static final Fluid WATER = new Fluid("water"), LAVA = new Fluid("lava");
	private final FluidState fluid;
	/**
	 * There is no level property, unlike vanilla.
	 */
	public LiquidBlock(Fluid fluid, Properties properties) { super(properties.noCollision().noLootTable()); this.fluid = new FluidState(fluid); }
	@Override protected FluidState getFluidState(BlockState state) { return fluid; }
}
