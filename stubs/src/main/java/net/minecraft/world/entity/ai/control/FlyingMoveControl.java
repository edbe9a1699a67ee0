// Minecraft stand-in: moves a flying mob in three dimensions.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;

/**
 * The turn limit and hovering are ignored.
 */
public class FlyingMoveControl extends MoveControl { public FlyingMoveControl(Mob mob, int maxTurn, boolean hovers) { super(mob); vertical = true; } }
