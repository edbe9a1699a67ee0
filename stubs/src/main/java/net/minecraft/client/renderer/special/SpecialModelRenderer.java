// Minecraft stand-in: an item model drawn by code instead of a baked model.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.*;
import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.client.renderer.*;
import net.minecraft.world.item.*;
import org.joml.*;

public interface SpecialModelRenderer<T> {
	T extractArgument(ItemStack stack);
	void submit(T argument, PoseStack pose, SubmitNodeCollector collector, int light, int overlay, boolean foil, int outlineColor);
	void getExtents(Consumer<Vector3fc> out);
	interface Unbaked<T> {
		MapCodec<? extends Unbaked<T>> type();
		SpecialModelRenderer<T> bake(BakingContext context);
	}
	interface BakingContext {}
}
