// Minecraft stand-in: looks at the nearest player in range.
package net.minecraft.world.entity.ai.goal;

import java.util.*;
import net.minecraft.world.entity.*;

public class LookAtPlayerGoal extends Goal {
	private final Mob mob;
	private final float range;
	public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) { this.mob = mob; this.range = range; setFlags(EnumSet.of(Flag.LOOK)); }
	/**
	 * Takes the first player in range, not the nearest as vanilla does.
	 */
	private Entity nearest() { return mob.level().players().stream().filter(p -> p.distanceToSqr(mob) < range * range).findFirst().orElse(null); }
	@Override public boolean canUse() { return nearest() != null; }
	@Override public void tick() { mob.getLookControl().setLookAt(nearest(), 10, 10); }
}
