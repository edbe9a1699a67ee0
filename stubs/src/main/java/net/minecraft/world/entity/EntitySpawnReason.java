// Minecraft stand-in: why an entity is created.
package net.minecraft.world.entity;

/**
 * Minecraft has many more reasons.
 */
public enum EntitySpawnReason { NATURAL, SPAWN_ITEM_USE, MOB_SUMMONED, COMMAND, LOAD }
