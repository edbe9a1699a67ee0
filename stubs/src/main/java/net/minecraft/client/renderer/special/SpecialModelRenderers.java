// Minecraft stand-in: the special item model types by id, as item definitions name them.
package net.minecraft.client.renderer.special;

import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.resources.*;

public final class SpecialModelRenderers {
	private static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> ID_MAPPER = new HashMap<>();
	public static Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> types() { return Map.copyOf(ID_MAPPER); }
	public static SpecialModelRenderer<?> bake(Identifier type) {
		var codec = ID_MAPPER.get(type);
		return codec == null ? null : codec.unitValue().bake(new SpecialModelRenderer.BakingContext() {});
	}
}
