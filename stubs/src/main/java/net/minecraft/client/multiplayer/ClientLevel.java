// Minecraft stand-in: the client's copy of the level.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public class ClientLevel extends Level {
	public final List<String> events = new ArrayList<>();
	public ClientLevel() { super(true); }
	@Override public List<Player> players() { return getEntities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList(); }
	/**
	 * Only game time and block entities advance here.
	 */
	public void tick() { gameTime++; tickBlockEntities(); }
}
