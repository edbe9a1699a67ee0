// Stand-in for Minecraft: a lightning rod; none is placed here.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class LightningRodBlock extends Block { public static final BooleanProperty POWERED = BooleanProperty.create("powered"); public LightningRodBlock(Properties p) { super(p); } }
