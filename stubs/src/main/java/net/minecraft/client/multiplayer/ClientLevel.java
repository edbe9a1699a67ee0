// Stand-in for Minecraft: the client's copy of the level.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
	public final java.util.List<String> events = new java.util.ArrayList<>();
	public ClientLevel() { super(true); }
	@Override public List<Player> players() { return getEntities().stream().filter(Player.class::isInstance).map(Player.class::cast).toList(); }
	public void tick() { gameTime++; tickBlockEntities(); }
}
