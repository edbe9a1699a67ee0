// Minecraft stand-in: the client's copy of another player.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;

public class RemotePlayer extends Player {
	public RemotePlayer(ClientLevel level) { super(level); }
	/**
	 * Always survival here; in the game it comes from the player list.
	 */
	@Override public GameType gameMode() { return GameType.SURVIVAL; }
	@Override public void tick() { baseTick(); }
}
