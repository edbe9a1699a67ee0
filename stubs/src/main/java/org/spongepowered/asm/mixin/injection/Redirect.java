// Mixin stand-in: the @Redirect annotation.
package org.spongepowered.asm.mixin.injection;

public @interface Redirect { String[] method(); At at(); }
