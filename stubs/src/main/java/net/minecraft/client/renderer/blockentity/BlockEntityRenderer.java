// Minecraft stand-in: draws a kind of block entity from a render state.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.blockentity.state.*;
import net.minecraft.client.renderer.feature.*;
import net.minecraft.client.renderer.state.level.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.phys.*;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
	S createRenderState();
	default void extractRenderState(T entity, S state, float partialTick, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay breaking) {
		// Raw brightness is always 15 here: full block and sky light.
		state.lightCoords = 0xF000F0;
	}
	void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera);
}
