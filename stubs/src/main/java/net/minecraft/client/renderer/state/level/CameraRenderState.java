// Minecraft stand-in: the camera a frame is drawn from.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.*;

public class CameraRenderState { public Vec3 pos = Vec3.ZERO; }
