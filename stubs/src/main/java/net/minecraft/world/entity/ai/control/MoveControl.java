// Minecraft stand-in: turns a mob toward its wanted position and sets its speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.*;

public class MoveControl {
	protected final Mob mob;
	protected double wantedX, wantedY, wantedZ, speedModifier;
	private boolean moving;
	protected boolean vertical;
	public MoveControl(Mob mob) { this.mob = mob; }
	public void setWantedPosition(double x, double y, double z, double speed) { wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed; moving = true; }
	public void tick() {
		mob.setYya(0);
		if (!moving) { mob.setZza(0); return; }
		moving = false;
		double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
		if (dx * dx + dy * dy + dz * dz < 2.5E-7) { mob.setZza(0); return; }
		// Faces the target at once, where vanilla turns at most 90 degrees a tick.
		mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90);
		mob.setSpeed((float) (speedModifier * mob.getAttribute(Attributes.MOVEMENT_SPEED).getValue()));
		if (vertical && Math.abs(dy) > 1.0E-5) mob.setYya(dy > 0 ? mob.getSpeed() : -mob.getSpeed());
		else if (!vertical && dy > 0.6 && dx * dx + dz * dz < Math.max(1, mob.getBbWidth() * mob.getBbWidth())) mob.getJumpControl().jump();
	}
}
