// Minecraft stand-in: the damage sources entities are hurt by.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.*;

public final class DamageSources {
	public DamageSource playerAttack(Entity player) { return new DamageSource("player", player); }
	public DamageSource generic() { return new DamageSource("generic", null); }
	public DamageSource fall() { return new DamageSource("fall", null); }
}
