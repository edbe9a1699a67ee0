// Mixin stand-in: the @Mutable annotation.
package org.spongepowered.asm.mixin;

public @interface Mutable {}
