// Fabric API stand-in: creates attachment types.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;

public final class AttachmentRegistry {
	public static final List<AttachmentType<?>> TYPES = new CopyOnWriteArrayList<>();
	public static <A> AttachmentType<A> create(Identifier id, Consumer<Builder<A>> setup) {
		Builder<A> builder = new Builder<>();
		setup.accept(builder);
		var type = new AttachmentType<>(id, builder.codec, builder.initializer, builder.syncCodec, builder.syncPredicate);
		// Duplicate identifiers are simply appended here, unlike Fabric API, which throws when an
		// attachment id is already registered.
		TYPES.add(type);
		return type;
	}
	public static final class Builder<A> {
		private Codec<A> codec;
		private Supplier<A> initializer;
		private StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
		private AttachmentSyncPredicate syncPredicate;
		public Builder<A> persistent(Codec<A> codec) { this.codec = codec; return this; }
		public Builder<A> initializer(Supplier<A> initializer) { this.initializer = initializer; return this; }
		public Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate) { syncCodec = codec; syncPredicate = predicate; return this; }
	}
}
