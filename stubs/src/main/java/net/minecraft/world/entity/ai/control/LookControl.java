// Minecraft stand-in: turns a mob's head.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;

public class LookControl {
	private final Mob mob;
	public LookControl(Mob mob) { this.mob = mob; }
	/**
	 * Snaps the head yaw at once, where vanilla turns it gradually.
	 */
	public void setLookAt(Entity target, float maxYaw, float maxPitch) { if (target != null) mob.yHeadRot = (float) Math.toDegrees(Math.atan2(target.getZ() - mob.getZ(), target.getX() - mob.getX())) - 90; }
}
