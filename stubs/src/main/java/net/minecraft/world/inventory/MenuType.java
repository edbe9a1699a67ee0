// Minecraft stand-in: a kind of menu, and how the client builds its copy.
package net.minecraft.world.inventory;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.player.*;

public class MenuType<T extends AbstractContainerMenu> {
	public static final MenuType<ChestMenu> GENERIC_9x3 = Registry.register(BuiltInRegistries.MENU, Identifier.withDefaultNamespace("generic_9x3"), new MenuType<>(ChestMenu::threeRows));
	private final MenuSupplier<T> constructor;
	public MenuType(MenuSupplier<T> constructor) { this.constructor = constructor; }
	public T create(int id, Inventory inventory) { return constructor.create(id, inventory); }
	public T create(int id, Inventory inventory, RegistryFriendlyByteBuf data) { return create(id, inventory); }
	@FunctionalInterface public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int id, Inventory inventory); }
}
