// Minecraft stand-in: a lightning rod.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.*;

/**
 * POWERED is never added to this block's states.
 */
public class LightningRodBlock extends Block { public static final BooleanProperty POWERED = BooleanProperty.create("powered"); public LightningRodBlock(Properties p) { super(p); } }
