// Stand-in for Minecraft: model drawing; only the block breaking overlay type is used.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer { public record CrumblingOverlay(int progress) {} }
