// Minecraft stand-in: a part of a block model.
package net.minecraft.client.renderer.block.dispatch;

import java.util.*;
import net.minecraft.client.resources.model.geometry.*;
import net.minecraft.core.*;

public record BlockStateModelPart(List<BakedQuad> quads) {
	public List<BakedQuad> getQuads(Direction side) { return quads.stream().filter(q -> Objects.equals(q.cullFace(), side)).toList(); }
}
