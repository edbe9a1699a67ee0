// Stand-in for Mixin (org.spongepowered.asm): the @Invoker annotation.
package org.spongepowered.asm.mixin.gen;

public @interface Invoker { String value() default ""; }
