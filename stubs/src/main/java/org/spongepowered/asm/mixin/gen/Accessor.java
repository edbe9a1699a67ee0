// Mixin stand-in: the @Accessor annotation.
package org.spongepowered.asm.mixin.gen;

public @interface Accessor { String value() default ""; }
