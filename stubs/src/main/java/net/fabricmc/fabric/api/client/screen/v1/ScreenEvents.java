// Fabric API stand-in: screens opening.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.screens.*;

public final class ScreenEvents {
	public static final Event<AfterInit> AFTER_INIT = EventFactory.createArrayBacked(AfterInit.class, ls -> (c, s, w, h) -> { for (var l : ls) l.afterInit(c, s, w, h); });
	public interface AfterInit { void afterInit(Minecraft client, Screen screen, int width, int height); }
}
