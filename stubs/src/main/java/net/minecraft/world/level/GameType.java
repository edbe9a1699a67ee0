// Minecraft stand-in: the game modes.
package net.minecraft.world.level;

import net.minecraft.world.entity.player.*;

public enum GameType {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;
	public boolean isCreative() { return this == CREATIVE; }
	public boolean isBlockPlacingRestricted() { return this == ADVENTURE || this == SPECTATOR; }
	/**
	 * Minecraft also sets mayfly and invulnerable here.
	 */
	public void updatePlayerAbilities(Abilities a) {
		a.instabuild = this == CREATIVE;
		a.flying = this == SPECTATOR;
		a.mayBuild = !isBlockPlacingRestricted();
	}
}
