// Stand-in for Mixin (org.spongepowered.asm): the @Mixin annotation (default CLASS retention; the agent reads it from class bytes).
package org.spongepowered.asm.mixin;

public @interface Mixin { Class<?>[] value(); }
