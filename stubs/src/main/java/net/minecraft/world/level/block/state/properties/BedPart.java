// Stand-in for Minecraft: the half of a bed.
package net.minecraft.world.level.block.state.properties;

public enum BedPart implements net.minecraft.util.StringRepresentable { HEAD, FOOT; public String getSerializedName() { return name().toLowerCase(); } }
