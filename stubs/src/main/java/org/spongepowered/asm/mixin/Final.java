// Stand-in for Mixin (org.spongepowered.asm): the @Final annotation.
package org.spongepowered.asm.mixin;

public @interface Final {}
