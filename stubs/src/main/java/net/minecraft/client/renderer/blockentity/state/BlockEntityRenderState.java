// Minecraft stand-in: what a block entity renderer draws from.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.*;
import net.minecraft.world.level.block.state.*;

public class BlockEntityRenderState { public BlockPos blockPos = BlockPos.ZERO; public BlockState blockState; public int lightCoords; }
