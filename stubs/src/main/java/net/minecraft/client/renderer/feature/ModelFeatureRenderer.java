// Minecraft stand-in: model drawing.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer { public record CrumblingOverlay(int progress) {} }
