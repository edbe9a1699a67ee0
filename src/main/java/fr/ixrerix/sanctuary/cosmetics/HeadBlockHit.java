package fr.ixrerix.sanctuary.cosmetics;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The click a use of a worn block stands for. */
public final class HeadBlockHit {
    private HeadBlockHit() {
    }

    /** A hit on the middle of the worn block's face that looks toward the actor's eyes. */
    public static BlockHitResult create(HeadBlockService.Session session, Player actor, ItemStack held, boolean cursor) {
        Vec3 centre = Vec3.atCenterOf(session.pos());
        Vec3 toward = actor.getEyePosition().subtract(centre);
        double x = Math.abs(toward.x), y = Math.abs(toward.y), z = Math.abs(toward.z);
        // Faces the axis where the eyes are furthest from the centre, and a tie prefers vertical,
        // then x. Eyes offset (1, 2, 0) give UP.
        Direction face = y >= x && y >= z ? (toward.y < 0 ? Direction.DOWN : Direction.UP)
                : x >= z ? (toward.x < 0 ? Direction.WEST : Direction.EAST) : (toward.z < 0 ? Direction.NORTH : Direction.SOUTH);
        // The hit point is the centre of that face, half a block out along its direction.
        return new BlockHitResult(centre.add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5), face, session.pos(), false);
    }
}
