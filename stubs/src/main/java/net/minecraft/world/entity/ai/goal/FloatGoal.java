// Minecraft stand-in: swims up while in water.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.world.entity.*;

public class FloatGoal extends Goal {
	private final Mob mob;
	public FloatGoal(Mob mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP)); }
	@Override public boolean canUse() { return mob.isInWater() || mob.isInLava(); }
	/**
	 * Jumps every tick, while vanilla jumps on only 80% of ticks.
	 */
	@Override public void tick() { mob.getJumpControl().jump(); }
}
