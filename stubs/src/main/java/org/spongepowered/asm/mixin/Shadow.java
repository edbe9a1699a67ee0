// Mixin stand-in: the @Shadow annotation.
package org.spongepowered.asm.mixin;

public @interface Shadow {}
