/*
 * Stores which horizontal side of a block a sculpture sits against, or CENTER for the middle.
 * Rotation and mirroring transform the side through Direction and leave CENTER unchanged.
 * placement() picks the side from the click point, and originX/originZ turn the anchor into a
 * pixel offset within the 16-pixel block.
 */
package fr.ixrerix.sanctuary.plans;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.phys.Vec3;

/**
 * Horizontal side of the block a sculpture is aligned against; CENTER centres it.
 */
public enum SculptureAnchor implements StringRepresentable {
    CENTER(null), NORTH(Direction.NORTH), SOUTH(Direction.SOUTH), EAST(Direction.EAST), WEST(Direction.WEST);
    private final Direction direction;
    SculptureAnchor(Direction direction) { this.direction = direction; }
    public String getSerializedName() { return name().toLowerCase(Locale.ROOT); }
    public SculptureAnchor rotate(Rotation rotation) {
        return direction == null ? this : of(rotation.rotate(direction));
    }
    public SculptureAnchor mirror(Mirror mirror) {
        return direction == null ? this : of(mirror.mirror(direction));
    }
    public static SculptureAnchor of(Direction direction) {
        // Only the four horizontal directions map to anchors; UP or DOWN throws.
        return switch (direction) { case NORTH -> NORTH; case SOUTH -> SOUTH; case EAST -> EAST;
            case WEST -> WEST; default -> throw new IllegalArgumentException("Horizontal anchor required"); };
    }

    /** Picks the side nearest the click; a click at the exact centre uses the side facing the player. */
    public static SculptureAnchor placement(BlockPlaceContext context) {
        BlockPos pos = context.getClickedPos();
        Vec3 hit = context.getClickLocation();
        // Offsets of the click from the block centre, each in -0.5 to 0.5. For example, x -0.3 and
        // z 0.1 give WEST, because the x offset is larger.
        double x = hit.x - pos.getX() - 0.5, z = hit.z - pos.getZ() - 0.5;
        if (Math.abs(x) < 1.0E-7 && Math.abs(z) < 1.0E-7)
            return of(context.getHorizontalDirection().getOpposite());
        return Math.abs(x) > Math.abs(z) ? (x < 0 ? WEST : EAST) : (z < 0 ? NORTH : SOUTH);
    }

    public int originX(int width) {
        // With width 6, WEST gives 0, EAST gives 10 and the others give 5; an odd leftover rounds
        // down, e.g. width 5 gives 5.
        return this == WEST ? 0 : this == EAST ? 16 - width : (16 - width) / 2;
    }
    public int originZ(int depth) {
        return this == NORTH ? 0 : this == SOUTH ? 16 - depth : (16 - depth) / 2;
    }
}
