package fr.ixrerix.sanctuary.mixin;

/** Sets what a familiar's voice mob, which is never in the world, answers when asked whether it is in water. */
public interface FamiliarVoiceWaterAccess {
	/**
	 * Takes a plain boolean, so once set the answer stays overridden.
	 */
	void sanctuary$voiceInWater(boolean inWater);
}
