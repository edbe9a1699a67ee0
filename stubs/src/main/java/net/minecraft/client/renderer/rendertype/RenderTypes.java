// Minecraft stand-in: the render types the mod draws with.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.*;

public final class RenderTypes {
	/**
	 * The texture is ignored, so every call gives the same render type.
	 */
	public static RenderType entitySolid(Identifier texture) { return new RenderType("entity_solid"); }
}
