// Minecraft stand-in: a shulker box.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.*;

public class ShulkerBoxBlock extends ChestBlock { public ShulkerBoxBlock(Properties p) { super(p, ShulkerBoxBlockEntity::new); } }
