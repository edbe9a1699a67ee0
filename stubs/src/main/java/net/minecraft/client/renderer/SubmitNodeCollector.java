// Minecraft stand-in: what renderers submit geometry to.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.rendertype.*;

public interface SubmitNodeCollector {
	/**
	 * Only custom geometry can be submitted here; the game's collector has more kinds.
	 */
	void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer);
	@FunctionalInterface interface CustomGeometryRenderer { void render(PoseStack.Pose pose, VertexConsumer vertices); }
}
