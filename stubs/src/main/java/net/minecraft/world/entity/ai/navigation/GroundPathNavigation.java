// Minecraft stand-in: navigation for this kind of mover.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public class GroundPathNavigation extends PathNavigation { public GroundPathNavigation(Mob mob, Level level) { super(mob, level); } }
