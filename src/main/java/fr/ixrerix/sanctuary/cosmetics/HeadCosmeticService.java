package fr.ixrerix.sanctuary.cosmetics;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/** Where a worn block is. */
public final class HeadCosmeticService {
    private HeadCosmeticService() {
    }

    /** The box of the worn block's cell; the wearer's own box while nothing live is worn. */
    public static AABB bounds(LivingEntity wearer) {
        HeadBlockService.Session session = HeadBlockService.session(wearer);
        // A one-block box at the session's cell, not the wearer's box.
        return session == null ? wearer.getBoundingBox() : new AABB(session.pos());
    }
}
