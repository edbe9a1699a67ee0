// Stand-in for Fabric API: fired when a player uses an entity; anything but PASS stops the use with that result.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public interface UseEntityCallback {
	Event<UseEntityCallback> EVENT = EventFactory.createArrayBacked(UseEntityCallback.class, ls -> (p, level, hand, e, hit) -> { for (var l : ls) { var r = l.interact(p, level, hand, e, hit); if (r != InteractionResult.PASS) return r; } return InteractionResult.PASS; });
	InteractionResult interact(Player player, Level level, InteractionHand hand, Entity entity, EntityHitResult hit);
}
