// Fabric API stand-in: a kind of data attachment, how it is saved and whom it is synced to.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.*;
import java.util.function.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;

public record AttachmentType<A>(Identifier identifier, Codec<A> persistenceCodec, Supplier<A> initializer,
		StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec, AttachmentSyncPredicate syncPredicate) {
	public boolean isPersistent() { return persistenceCodec != null; }
}
