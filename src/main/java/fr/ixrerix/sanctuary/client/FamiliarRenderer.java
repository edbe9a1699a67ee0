/*
 * Draws each familiar by borrowing a baby mob of the entity type its spawn egg holds.
 * extractRenderState turns the egg into a cached mob and a scale, and submit passes that mob to
 * the game's entity render dispatcher inside a scaled pose. The cache belongs to the renderer
 * instance, so one mob per type is shared by every familiar of that type. A familiar whose egg is
 * not a spawn egg, or whose type does not create a Mob, draws nothing.
 */
package fr.ixrerix.sanctuary.client;

import com.mojang.blaze3d.vertex.PoseStack;

import fr.ixrerix.sanctuary.cosmetics.FamiliarEntity;
import fr.ixrerix.sanctuary.cosmetics.FamiliarSize;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

/** Draws a familiar as a baby mob of its egg's kind, scaled by the familiar's size. */
public final class FamiliarRenderer extends EntityRenderer<FamiliarEntity, FamiliarRenderer.State> {
    /** One baby mob per kind, made once and drawn for every familiar of that kind. */
    private final Map<EntityType<?>, Mob> babies = new HashMap<>();

    /**
     * A null baby means submit draws nothing, and scale is the uniform factor applied around the
     * borrowed mob.
     */
    public static final class State extends EntityRenderState {
        Mob baby;
        float scale = 1;
    }

    public FamiliarRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(FamiliarEntity pet, State state, float partialTick) {
        super.extractRenderState(pet, state, partialTick);
        ItemStack egg = pet.egg();
        // HashMap.computeIfAbsent stores no entry when the function returns null. So a type that
        // creates no Mob is created again on each extract.
        state.baby = egg.getItem() instanceof SpawnEggItem
                ? babies.computeIfAbsent(SpawnEggItem.getType(egg), type -> type.create(pet.level(), EntitySpawnReason.LOAD) instanceof Mob mob ? baby(mob) : null)
                : null;
        // The scale is the egg's size over 500: size 1000 gives 2.0, and 400 gives 0.8. With no
        // baby it stays 1.
        state.scale = state.baby == null ? 1 : FamiliarSize.renderScale(state.baby, egg);
    }

    /**
     * This runs only when a mob is first created for a type, before it is cached, so the flag is
     * set once per type.
     */
    private static Mob baby(Mob mob) {
        mob.setBaby(true);
        return mob;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // Returning before pushPose keeps the pose stack balanced when there is nothing to draw.
        if (state.baby == null) return;
        pose.pushPose();
        pose.scale(state.scale, state.scale, state.scale);
        Minecraft.getInstance().getEntityRenderDispatcher().submit(state.baby, pose, collector);
        // Popping restores the pose, so the scale does not carry over to later draws.
        pose.popPose();
    }
}
