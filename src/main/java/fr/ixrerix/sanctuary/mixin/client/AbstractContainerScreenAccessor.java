/*
 * Mixin generates getters for a container screen's hidden leftPos and topPos fields, the screen
 * coordinates of its image's top-left corner.
 */
package fr.ixrerix.sanctuary.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Where a container screen's image is. */
@Mixin(AbstractContainerScreen.class)
public interface AbstractContainerScreenAccessor {
    @Accessor("leftPos")
    int sanctuary$getLeftPos();

    @Accessor("topPos")
    int sanctuary$getTopPos();
}
