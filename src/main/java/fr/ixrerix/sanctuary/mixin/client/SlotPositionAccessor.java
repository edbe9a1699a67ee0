/*
 * Mixin generates setters for a slot's final x and y fields; @Mutable lifts their finality so a
 * slot can be moved after construction.
 */
package fr.ixrerix.sanctuary.mixin.client;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Moves a slot on its screen. */
@Mixin(Slot.class)
public interface SlotPositionAccessor {
    @Mutable
    @Accessor("x")
    void sanctuary$setX(int x);

    @Mutable
    @Accessor("y")
    void sanctuary$setY(int y);
}
