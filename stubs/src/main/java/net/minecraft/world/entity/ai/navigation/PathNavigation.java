// Minecraft stand-in: leads a mob to a target.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class PathNavigation {
	protected final Mob mob;
	private Vec3 target;
	private double speed;
	public PathNavigation(Mob mob, Level level) { this.mob = mob; }
	/**
	 * Stores the point and always returns true with no path search, unlike Minecraft, which
	 * returns false when no path is found.
	 */
	public boolean moveTo(double x, double y, double z, double speed) { target = new Vec3(x, y, z); this.speed = speed; return true; }
	public void tick() {
		if (target == null) return;
		if (mob.position().distanceToSqr(target) < 1) target = null;
		else mob.getMoveControl().setWantedPosition(target.x, target.y, target.z, speed);
	}
	public boolean isDone() { return target == null; }
	public void stop() { target = null; }
	public void setCanFloat(boolean canFloat) {}
}
