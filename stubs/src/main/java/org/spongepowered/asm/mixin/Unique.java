// Stand-in for Mixin (org.spongepowered.asm): the @Unique annotation.
package org.spongepowered.asm.mixin;

public @interface Unique {}
