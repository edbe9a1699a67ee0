// Fabric API stand-in: a screen's keys, which a listener may take before the screen sees them.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.*;
import net.fabricmc.fabric.api.event.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.input.*;

public final class ScreenKeyboardEvents {
	private static final Map<Screen, Event<AllowKeyPress>> PRESS = new WeakHashMap<>();
	private static final Map<Screen, Event<AfterKeyRelease>> RELEASE = new WeakHashMap<>();
	public static Event<AllowKeyPress> allowKeyPress(Screen screen) { return PRESS.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AllowKeyPress.class, ls -> (sc, e) -> { for (var l : ls) if (!l.allowKeyPress(sc, e)) return false; return true; })); }
	public static Event<AfterKeyRelease> afterKeyRelease(Screen screen) { return RELEASE.computeIfAbsent(screen, s -> EventFactory.createArrayBacked(AfterKeyRelease.class, ls -> (sc, e) -> { for (var l : ls) l.afterKeyRelease(sc, e); })); }
	public interface AllowKeyPress { boolean allowKeyPress(Screen screen, KeyEvent event); }
	public interface AfterKeyRelease { void afterKeyRelease(Screen screen, KeyEvent event); }
}
