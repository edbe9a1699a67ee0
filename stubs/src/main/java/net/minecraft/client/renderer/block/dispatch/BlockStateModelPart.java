// Stand-in for Minecraft: a part of a block model; its quads by the face they are culled against, null for none.
package net.minecraft.client.renderer.block.dispatch;

import java.util.*;
import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.core.Direction;

public record BlockStateModelPart(List<BakedQuad> quads) {
	public List<BakedQuad> getQuads(Direction side) { return quads.stream().filter(q -> Objects.equals(q.cullFace(), side)).toList(); }
}
