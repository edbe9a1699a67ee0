// Minecraft stand-in: draws a block entity with the renderer registered for its type.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.state.*;
import net.minecraft.client.renderer.state.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;

public class BlockEntityRenderDispatcher {
	private final Map<BlockEntityType<?>, BlockEntityRenderer<?, ?>> renderers = new HashMap<>();
	@SuppressWarnings("unchecked") public <E extends BlockEntity, S extends BlockEntityRenderState> void submit(E entity, SubmitNodeCollector collector) {
		var renderer = (BlockEntityRenderer<E, S>) renderers.computeIfAbsent(entity.getType(), type -> {
			var provider = BlockEntityRendererRegistry.providers().get(type);
			return provider == null ? null : provider.create(new BlockEntityRendererProvider.Context());
		});
		if (renderer == null) return;
		S state = renderer.createRenderState();
		// Draws in world coordinates with partial tick 0 and a zero camera, where the game offsets
		// the pose by the camera position.
		renderer.extractRenderState(entity, state, 0, Vec3.ZERO, null);
		PoseStack pose = new PoseStack();
		pose.translate(entity.getBlockPos().getX(), entity.getBlockPos().getY(), entity.getBlockPos().getZ());
		renderer.submit(state, pose, collector, new CameraRenderState());
	}
}
