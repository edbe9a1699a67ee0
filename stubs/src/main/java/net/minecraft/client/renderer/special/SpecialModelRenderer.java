// Stand-in for Minecraft: an item model drawn by code instead of a baked model.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import java.util.function.Consumer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3fc;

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
