// Minecraft stand-in: what moves an entity.
package net.minecraft.world.entity;

/**
 * Minecraft also has SHULKER and SHULKER_BOX.
 */
public enum MoverType { SELF, PLAYER, PISTON }
