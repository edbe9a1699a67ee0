// Minecraft stand-in: the camera a frame is drawn from.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {}
