// Blaze3D stand-in: an image in memory, pixels as ARGB.
package com.mojang.blaze3d.platform;

public class NativeImage {
	private final int width, height;
	private final int[] pixels;
	public NativeImage(int width, int height) { this.width = width; this.height = height; pixels = new int[width * height]; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	/**
	 * There is no bounds check: an x past the width reads the next row, where Minecraft throws.
	 */
	public int getPixel(int x, int y) { return pixels[y * width + x]; }
	public void setPixel(int x, int y, int argb) { pixels[y * width + x] = argb; }
}
