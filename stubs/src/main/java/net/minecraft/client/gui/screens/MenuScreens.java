// Minecraft stand-in: the screen made for each menu type the server opens.
package net.minecraft.client.gui.screens;

import java.util.*;
import net.minecraft.client.gui.screens.inventory.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public final class MenuScreens {
	/**
	 * Only the three-row chest menu is mapped at start, while Minecraft registers a screen for
	 * each vanilla menu type.
	 */
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>(Map.of(MenuType.GENERIC_9x3, (ScreenConstructor<ChestMenu, ContainerScreen>) ContainerScreen::new));
	public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) { SCREENS.put(type, constructor); }
	public static Map<MenuType<?>, ScreenConstructor<?, ?>> screens() { return Map.copyOf(SCREENS); }
	@SuppressWarnings("unchecked") public static Screen create(AbstractContainerMenu menu, Inventory inventory, Component title) {
		var constructor = (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(menu.getType());
		return constructor == null ? null : constructor.create(menu, inventory, title);
	}
	@FunctionalInterface public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> { U create(M menu, Inventory inventory, Component title); }
}
