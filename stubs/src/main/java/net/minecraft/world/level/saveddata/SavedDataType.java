// Minecraft stand-in: a kind of saved data: its file name, a fresh one, and its codec.
package net.minecraft.world.level.saveddata;

import com.mojang.serialization.*;
import java.util.function.*;

public record SavedDataType<T extends SavedData>(String id, Supplier<T> constructor, Codec<T> codec) {}
