// Minecraft stand-in: draws a kind of entity from a render state.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.client.renderer.state.level.*;
import net.minecraft.world.entity.*;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected EntityRenderer(EntityRendererProvider.Context context) {}
	public abstract S createRenderState();
	/**
	 * Empty here; the game's base renderer fills in the entity's position and name tag.
	 */
	public void extractRenderState(T entity, S state, float partialTick) {}
	public void submit(S state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {}
}
