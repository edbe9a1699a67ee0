package fr.ixrerix.sanctuary.cosmetics;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.EntityBlock;

/** The game-event listeners of worn block entities, kept at the wearer's head as it moves. */
public final class HeadBlockListeners {
    /**
     * Keyed by session identity, so two equal sessions would still be separate entries.
     */
    private static final Map<HeadBlockService.Session, BlockPos> LISTENING = new IdentityHashMap<>();

    private HeadBlockListeners() {
    }

    /** Moves a worn block entity's listener, if it has one, to the session's cell. */
    public static void update(HeadBlockService.Session session) {
        // Recorded only when the worn block has a block entity and that entity has a game-event
        // listener.
        if (session.entity != null && session.state.getBlock() instanceof EntityBlock block
                && block.getListener(session.level(), session.entity) != null) LISTENING.put(session, session.pos());
    }

    public static void remove(HeadBlockService.Session session) {
        LISTENING.remove(session);
    }
}
