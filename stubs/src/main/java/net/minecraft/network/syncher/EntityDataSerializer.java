// Minecraft stand-in: how a synced entity value is copied to the client.
package net.minecraft.network.syncher;

import java.util.function.*;

public record EntityDataSerializer<T>(UnaryOperator<T> copy) {}
