// Blaze3D stand-in: a stack of transforms for drawing.
package com.mojang.blaze3d.vertex;

import java.util.*;
import org.joml.*;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();
	public PoseStack() { poses.push(new Pose(new Matrix4f())); }
	public Pose last() { return poses.peek(); }
	public void pushPose() { poses.push(new Pose(new Matrix4f(last().pose()))); }
	public void popPose() { poses.pop(); }
	public void scale(float x, float y, float z) { last().pose().scale(x, y, z); }
	public void translate(double x, double y, double z) { last().pose().translate((float) x, (float) y, (float) z); }
	/**
	 * Holds only the position matrix, while Minecraft's Pose also carries a normal matrix.
	 */
	public record Pose(Matrix4f pose) {}
}
