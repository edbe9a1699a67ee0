// Minecraft stand-in: collects submitted geometry.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.client.renderer.rendertype.*;
import org.joml.*;

public class SubmitNodeStorage implements SubmitNodeCollector {
	public record Vertex(RenderType type, Vector3f position, int color) {}
	public final List<Vertex> vertices = new ArrayList<>();
	/**
	 * Runs the renderer at once and keeps just positions and colours; UV, overlay, light and
	 * normals are ignored.
	 */
	@Override public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
		renderer.render(pose.last(), new VertexConsumer() {
			public VertexConsumer addVertex(PoseStack.Pose p, float x, float y, float z) { vertices.add(new Vertex(type, p.pose().transformPosition(new Vector3f(x, y, z)), -1)); return this; }
			public VertexConsumer setColor(int argb) { Vertex v = vertices.removeLast(); vertices.add(new Vertex(type, v.position(), argb)); return this; }
			public VertexConsumer setUv(float u, float v) { return this; }
			public VertexConsumer setOverlay(int overlay) { return this; }
			public VertexConsumer setLight(int light) { return this; }
			public VertexConsumer setNormal(PoseStack.Pose p, float x, float y, float z) { return this; }
		});
	}
}
