// Minecraft stand-in: loads the vanilla content before any mod runs.
package net.minecraft.server;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;

public final class Bootstrap {
	private static boolean done;
	public static synchronized void bootStrap() {
		if (done) return;
		done = true;
		Blocks.AIR.getName();
		Items.AIR.getDescriptionId();
		EntityTypes.PLAYER.getCategory();
		BlockEntityType.CHEST.getClass();
	}
}
