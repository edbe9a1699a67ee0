// Stand-in for Mixin (org.spongepowered.asm): the @Redirect annotation.
package org.spongepowered.asm.mixin.injection;

public @interface Redirect { String[] method(); At at(); }
