// Minecraft stand-in: makes a mob jump on its next tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.*;

public class JumpControl {
	private final Mob mob;
	private boolean jump;
	public JumpControl(Mob mob) { this.mob = mob; }
	public void jump() { jump = true; }
	public void tick() { mob.setJumping(jump); jump = false; }
}
