// Minecraft stand-in: moves a swimming mob in three dimensions.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;

/**
 * Turn limits, speeds and gravity are ignored.
 */
public class SmoothSwimmingMoveControl extends MoveControl { public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWater, float outOfWater, boolean gravity) { super(mob); vertical = true; } }
