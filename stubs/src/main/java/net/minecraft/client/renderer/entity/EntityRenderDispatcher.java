// Minecraft stand-in: draws an entity with the renderer registered for its type.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.fabricmc.fabric.api.client.rendering.v1.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.client.renderer.rendertype.*;
import net.minecraft.client.renderer.state.level.*;
import net.minecraft.world.entity.*;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
	@SuppressWarnings("unchecked") public <E extends Entity, S extends EntityRenderState> void submit(E entity, PoseStack pose, SubmitNodeCollector collector) {
		var renderer = (EntityRenderer<E, S>) renderers.computeIfAbsent(entity.getType(), t -> { var p = EntityRendererRegistry.providers().get(t); return p == null ? null : p.create(new EntityRendererProvider.Context()); });
		if (renderer == null) {
			float w = entity.getBbWidth() / 2, h = entity.getBbHeight();
			collector.submitCustomGeometry(pose, new RenderType("box"), (p, v) -> { v.addVertex(p, -w, 0, -w); v.addVertex(p, w, h, w); });
			return;
		}
		S state = renderer.createRenderState();
		// Partial tick is always 0 here, so nothing is interpolated between ticks, unlike the
		// game, which passes the frame's partial tick.
		renderer.extractRenderState(entity, state, 0);
		renderer.submit(state, pose, collector, new CameraRenderState());
	}
}
