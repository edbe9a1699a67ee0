// Mixin stand-in: the @Unique annotation.
package org.spongepowered.asm.mixin;

public @interface Unique {}
