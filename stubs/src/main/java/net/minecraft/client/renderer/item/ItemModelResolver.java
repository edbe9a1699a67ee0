// Minecraft stand-in: draws an item from its item definition.
package net.minecraft.client.renderer.item;

import com.google.gson.*;
import com.mojang.blaze3d.vertex.*;
import java.io.*;
import java.nio.charset.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.special.*;
import net.minecraft.client.renderer.texture.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.item.*;

public final class ItemModelResolver {
	/**
	 * Reads the item definition from the classpath on each call and draws only "minecraft:special"
	 * models, at full light; other model types draw nothing here.
	 */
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
}
