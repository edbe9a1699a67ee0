package fr.ixrerix.sanctuary.mixin.client;

import com.mojang.serialization.MapCodec;

import java.util.Map;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** The table of special item model types, so the mod can add its own. */
@Mixin(SpecialModelRenderers.class)
public interface SpecialModelsAccess {
    @Accessor("ID_MAPPER")
    static Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked<?>>> sanctuary$types() {
        // Mixin replaces this body with a read of the field, so it throws only if the mixin was
        // not applied.
        throw new AssertionError();
    }
}
