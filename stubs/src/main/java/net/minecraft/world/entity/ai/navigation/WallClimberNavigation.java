// Stand-in for Minecraft: navigation for this kind of mover; it heads straight for its target like any other.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WallClimberNavigation extends PathNavigation { public WallClimberNavigation(Mob mob, Level level) { super(mob, level); } }
