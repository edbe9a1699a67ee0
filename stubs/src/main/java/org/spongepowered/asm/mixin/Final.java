// Mixin stand-in: the @Final annotation.
package org.spongepowered.asm.mixin;

public @interface Final {}
