package fr.ixrerix.sanctuary.cosmetics;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/** Power from worn blocks: a worn block that emits power powers the blocks next to its cell. */
public final class HeadRedstoneService {
    private static final Map<HeadBlockService.Session, BlockPos> SOURCES = new IdentityHashMap<>();

    private HeadRedstoneService() {
    }

    /** Follows the session's power and cell, telling the neighbours of the old and new cell when either changes. */
    public static void update(HeadBlockService.Session session) {
        // The old cell is where power was last recorded. The new one is null when the session
        // emits no power.
        BlockPos old = SOURCES.get(session), now = session.emitsPower() ? session.pos() : null;
        // Neither power nor cell changed, so no neighbour is told.
        if (old == null ? now == null : old.equals(now)) return;
        if (now == null) SOURCES.remove(session);
        else SOURCES.put(session, now);
        // The old cell's neighbours are told with air as the source, since no powering block stays
        // there.
        if (old != null) session.level().updateNeighborsAt(old, Blocks.AIR);
        if (now != null) session.level().updateNeighborsAt(now, session.state.getBlock());
    }

    public static void remove(HeadBlockService.Session session) {
        BlockPos old = SOURCES.remove(session);
        if (old != null) session.level().updateNeighborsAt(old, Blocks.AIR);
    }

    public static void clear(MinecraftServer server) {
        // Drops every source of that server without telling any neighbour.
        SOURCES.keySet().removeIf(session -> session.level().getServer() == server);
    }

    /** Whether a worn block powers the block at this position, from a cell beside it. */
    public static boolean powers(Level level, BlockPos pos) {
        for (var source : SOURCES.entrySet())
            if (source.getKey().level() == level && source.getValue().distManhattan(pos) == 1) return true;
        return false;
    }
}
