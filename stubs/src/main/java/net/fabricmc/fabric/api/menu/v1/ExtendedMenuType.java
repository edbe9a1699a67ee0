// Fabric API stand-in: a menu type whose client copy is built from opening data.
package net.fabricmc.fabric.api.menu.v1;

import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.inventory.*;

public class ExtendedMenuType<T extends AbstractContainerMenu, D> extends MenuType<T> {
	private final ExtendedFactory<T, D> factory;
	private final StreamCodec<? super RegistryFriendlyByteBuf, D> codec;
	public ExtendedMenuType(ExtendedFactory<T, D> factory, StreamCodec<? super RegistryFriendlyByteBuf, D> codec) {
		super((id, inventory) -> { throw new UnsupportedOperationException("An extended menu needs its opening data"); });
		this.factory = factory;
		this.codec = codec;
	}
	public StreamCodec<? super RegistryFriendlyByteBuf, D> getPacketCodec() { return codec; }
	@Override public T create(int id, Inventory inventory, RegistryFriendlyByteBuf data) { return factory.create(id, inventory, codec.decode(data)); }
	@FunctionalInterface public interface ExtendedFactory<T extends AbstractContainerMenu, D> { T create(int id, Inventory inventory, D data); }
}
