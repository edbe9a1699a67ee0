// Fabric API stand-in: entities joining and leaving a server level.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.*;

public final class ServerEntityEvents {
	public static final Event<Unload> ENTITY_UNLOAD = EventFactory.createArrayBacked(Unload.class, ls -> (e, w) -> { for (var l : ls) l.onUnload(e, w); });
	public interface Unload { void onUnload(Entity entity, ServerLevel level); }
}
