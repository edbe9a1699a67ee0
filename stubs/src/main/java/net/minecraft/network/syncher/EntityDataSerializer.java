// Stand-in for Minecraft: how a synced entity value is copied to the client.
package net.minecraft.network.syncher;

import java.util.function.UnaryOperator;

public record EntityDataSerializer<T>(UnaryOperator<T> copy) {}
