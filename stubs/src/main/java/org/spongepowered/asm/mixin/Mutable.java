// Stand-in for Mixin (org.spongepowered.asm): the @Mutable annotation.
package org.spongepowered.asm.mixin;

public @interface Mutable {}
