// Stand-in for Mixin (org.spongepowered.asm): the @Shadow annotation.
package org.spongepowered.asm.mixin;

public @interface Shadow {}
