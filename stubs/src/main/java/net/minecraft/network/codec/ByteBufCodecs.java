// Minecraft stand-in: stream codecs of plain values.
package net.minecraft.network.codec;

import net.minecraft.network.*;

public final class ByteBufCodecs {
	public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
}
