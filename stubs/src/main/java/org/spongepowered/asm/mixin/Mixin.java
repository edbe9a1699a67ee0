// Mixin stand-in: the @Mixin annotation, read by the agent from class bytes.
package org.spongepowered.asm.mixin;

public @interface Mixin { Class<?>[] value(); }
