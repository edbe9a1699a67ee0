// Minecraft stand-in: how a block reacts to pistons.
package net.minecraft.world.level.material;

/**
 * Only BLOCK here; Minecraft also has NORMAL, DESTROY, IGNORE and PUSH_ONLY.
 */
public enum PushReaction { BLOCK }
