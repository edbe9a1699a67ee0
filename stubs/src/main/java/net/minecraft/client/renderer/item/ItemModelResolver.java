// Stand-in for Minecraft: draws an item from its item definition (assets/<namespace>/items/<path>.json); only special models have geometry here.
package net.minecraft.client.renderer.item;

import com.google.gson.*;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.special.*;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class ItemModelResolver {
	public static void submit(ItemStack stack, PoseStack pose, SubmitNodeCollector collector) {
		Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		var in = ItemModelResolver.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/items/" + id.getPath() + ".json");
		if (in == null) return;
		JsonObject model = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("model");
		if (!"minecraft:special".equals(model.get("type").getAsString())) return;
		var renderer = SpecialModelRenderers.bake(Identifier.parse(model.getAsJsonObject("model").get("type").getAsString()));
		if (renderer != null) submit(renderer, stack, pose, collector);
	}
	private static <T> void submit(SpecialModelRenderer<T> renderer, ItemStack stack, PoseStack pose, SubmitNodeCollector collector) {
		renderer.submit(renderer.extractArgument(stack), pose, collector, 0xF000F0, OverlayTexture.NO_OVERLAY, false, 0);
	}
	private ItemModelResolver() {}
}
