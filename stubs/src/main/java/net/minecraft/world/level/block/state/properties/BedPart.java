// Minecraft stand-in: the half of a bed.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.*;

public enum BedPart implements StringRepresentable { HEAD, FOOT; public String getSerializedName() { return name().toLowerCase(); } }
