// Fabric API stand-in: a screen's mouse wheel, which a listener may take before the screen sees it.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.*;
import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.gui.screens.*;

public final class ScreenMouseEvents {
	private static final Map<Screen, Event<AllowMouseScroll>> SCROLL = new WeakHashMap<>();
	public static Event<AllowMouseScroll> allowMouseScroll(Screen screen) { return SCROLL.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AllowMouseScroll.class, ls -> (sc, x, y, h, v) -> { for (var l : ls) if (!l.allowMouseScroll(sc, x, y, h, v)) return false; return true; })); }
	public interface AllowMouseScroll { boolean allowMouseScroll(Screen screen, double x, double y, double horizontal, double vertical); }
}
