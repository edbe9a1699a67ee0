// Stand-in for Minecraft: draws an entity with the renderer registered for its type; vanilla mobs have no models here, so they are drawn as their box.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.*;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.*;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
	@SuppressWarnings("unchecked") public <E extends Entity, S extends EntityRenderState> void submit(E entity, PoseStack pose, SubmitNodeCollector collector) {
		var renderer = (EntityRenderer<E, S>) renderers.computeIfAbsent(entity.getType(), t -> { var p = EntityRendererRegistry.providers().get(t); return p == null ? null : p.create(new EntityRendererProvider.Context()); });
		if (renderer == null) {
			float w = entity.getBbWidth() / 2, h = entity.getBbHeight();
			collector.submitCustomGeometry(pose, new RenderType("box", null), (p, v) -> { v.addVertex(p, -w, 0, -w); v.addVertex(p, w, h, w); });
			return;
		}
		S state = renderer.createRenderState();
		renderer.extractRenderState(entity, state, 0);
		renderer.submit(state, pose, collector, new CameraRenderState());
	}
}
