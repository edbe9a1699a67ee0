// Stand-in for Minecraft: loads the vanilla content before any mod runs.
package net.minecraft.server;

import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
	private static boolean done;
	public static synchronized void bootStrap() {
		if (done) return;
		done = true;
		Blocks.AIR.getName();
		Items.AIR.getDescriptionId();
		EntityTypes.PLAYER.getCategory();
		net.minecraft.world.level.block.entity.BlockEntityType.CHEST.getClass();
	}
	private Bootstrap() {}
}
