// Minecraft stand-in: a behaviour a mob runs while it can, holding the controls it flags.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public abstract class Goal {
	private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);
	public abstract boolean canUse();
	public boolean canContinueToUse() { return canUse(); }
	public boolean requiresUpdateEveryTick() { return false; }
	public void start() {}
	public void stop() {}
	public void tick() {}
	public void setFlags(EnumSet<Flag> flags) { this.flags = flags; }
	public EnumSet<Flag> getFlags() { return flags; }
	public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
