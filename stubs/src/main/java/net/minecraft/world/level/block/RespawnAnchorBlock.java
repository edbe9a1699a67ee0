// Minecraft stand-in: a respawn anchor.
package net.minecraft.world.level.block;

/**
 * Has no charge state, unlike Minecraft's respawn anchor.
 */
public class RespawnAnchorBlock extends Block { public RespawnAnchorBlock(Properties p) { super(p); } }
