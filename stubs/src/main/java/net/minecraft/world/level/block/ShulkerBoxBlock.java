// Stand-in for Minecraft: a shulker box; its contents travel with its item.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

public class ShulkerBoxBlock extends ChestBlock { public ShulkerBoxBlock(Properties p) { super(p, ShulkerBoxBlockEntity::new); } }
