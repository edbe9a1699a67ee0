// Mixin stand-in: the @At injection point annotation.
package org.spongepowered.asm.mixin.injection;

public @interface At {
	String value();
	String target() default "";
	Shift shift() default Shift.NONE;
	int opcode() default -1;
	/**
	 * Shift lacks Mixin's BY constant.
	 */
	enum Shift { NONE, BEFORE, AFTER }
}
