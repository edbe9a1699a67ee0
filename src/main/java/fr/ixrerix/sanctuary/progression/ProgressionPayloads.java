package fr.ixrerix.sanctuary.progression;

import fr.ixrerix.sanctuary.SanctuaryMod;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The progression payloads: the client's actions, and the progress the server sends back. */
public final class ProgressionPayloads {
    private ProgressionPayloads() {
    }

    /** An action the client asks for by name; "refresh" resends the progress. */
    public record Action(String name) implements CustomPacketPayload {
        public static final Type<Action> TYPE = new Type<>(SanctuaryMod.id("progression_action"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Action> CODEC = StreamCodec.of(
                (b, p) -> b.writeUtf(p.name, 64), b -> new Action(b.readUtf(64)));
        @Override public Type<Action> type() { return TYPE; }
    }

    /** The player's unlocked inventory rows, and the revision of the progress they belong to. */
    public record Progress(int inventoryRows, int revision) implements CustomPacketPayload {
        public static final Type<Progress> TYPE = new Type<>(SanctuaryMod.id("progression_progress"));
        public static final StreamCodec<RegistryFriendlyByteBuf, Progress> CODEC = StreamCodec.of(
                (b, p) -> { b.writeVarInt(p.inventoryRows); b.writeVarInt(p.revision); },
                b -> new Progress(b.readVarInt(), b.readVarInt()));
        @Override public Type<Progress> type() { return TYPE; }
    }
}
