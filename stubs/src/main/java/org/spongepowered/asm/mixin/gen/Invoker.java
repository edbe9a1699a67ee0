// Mixin stand-in: the @Invoker annotation.
package org.spongepowered.asm.mixin.gen;

public @interface Invoker { String value() default ""; }
