// Fabric API stand-in: living entity damage events on the server.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;

public final class ServerLivingEntityEvents {
	public static final Event<AfterDamage> AFTER_DAMAGE = EventFactory.createArrayBacked(AfterDamage.class, ls -> (e, s, base, taken, blocked) -> { for (var l : ls) l.afterDamage(e, s, base, taken, blocked); });
	public interface AfterDamage { void afterDamage(LivingEntity entity, DamageSource source, float baseDamage, float damageTaken, boolean blocked); }
}
