// Minecraft stand-in: now and then turns the head to a random side.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.world.entity.*;

public class RandomLookAroundGoal extends Goal {
	private final Mob mob;
	public RandomLookAroundGoal(Mob mob) { this.mob = mob; setFlags(EnumSet.of(Flag.LOOK)); }
	@Override public boolean canUse() { return mob.getRandom().nextFloat() < 0.02F; }
	@Override public boolean canContinueToUse() { return false; }
	/**
	 * The head snaps once, while Minecraft turns it over several ticks.
	 */
	@Override public void start() { mob.yHeadRot = mob.getRandom().nextFloat() * 360; }
}
