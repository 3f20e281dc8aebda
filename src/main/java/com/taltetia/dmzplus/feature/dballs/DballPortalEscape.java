package com.taltetia.dmzplus.feature.dballs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Moves a dragon-ball item entity out of a portal block to a nearby free
 * position, preferring one with a solid floor beneath it.
 *
 * <p>Searches a cube of {@link #SEARCH_RADIUS} blocks around the item's
 * position, nearest offsets first.
 */
public final class DballPortalEscape {

    /** Each axis is searched over {@code -R..+R}. */
    static final int SEARCH_RADIUS = 3;

    /**
     * Every searched offset, nearest first; among equally distant offsets, those
     * not below the origin come first.
     */
    private static final List<Vec3i> CANDIDATES = buildCandidates();

    private DballPortalEscape() {}

    /** The three portal blocks a ball is moved out of. */
    static boolean isPortal(BlockState state) {
        return state.m_60713_(Blocks.f_50142_)
                || state.m_60713_(Blocks.f_50257_)
                || state.m_60713_(Blocks.f_50446_);
    }

    /**
     * Moves {@code item} to a free block if it is currently inside a portal.
     *
     * <p>No-op when it is not in one, or when no free block is nearby. The
     * item's motion is zeroed before it is moved.
     */
    public static void ejectFromPortal(ItemEntity item) {
        Level level = item.m_9236_();
        BlockPos origin = item.m_20183_();
        // Only the block at the item's own position is checked; an item next to a portal is left
        // where it is.
        if (!isPortal(level.m_8055_(origin))) return;

        BlockPos exit = findExit(level, origin);
        if (exit == null) return;

        // Motion is cleared so the item arrives at rest at the exit.
        item.m_20256_(Vec3.f_82478_);
        // +0.5 centres it horizontally; +0.1 puts it just above the bottom of the exit block.
        item.m_6021_(exit.m_123341_() + 0.5, exit.m_123342_() + 0.1, exit.m_123343_() + 0.5);
    }

    /**
     * The nearest free non-portal position with a solid non-portal floor, else the
     * nearest free non-portal position, or {@code null}.
     */
    private static BlockPos findExit(Level level, BlockPos origin) {
        BlockPos fallback = null;
        for (Vec3i offset : CANDIDATES) {
            BlockPos pos = origin.m_121955_(offset);
            BlockState state = level.m_8055_(pos);
            if (isPortal(state) || !hasRoom(level, pos)) continue;
            // The first free position is the nearest one, because CANDIDATES is sorted by
            // distance.
            if (fallback == null) fallback = pos;

            BlockPos below = pos.m_7495_();
            BlockState floor = level.m_8055_(below);
            // A solid floor is refused when it is itself a portal block.
            if (!isPortal(floor) && floor.m_60804_(level, below)) return pos;
        }
        // No position with a floor was found; use the nearest free one, if any.
        return fallback;
    }

    /** Whether an item entity fits at {@code pos}: air or a non-solid block. */
    private static boolean hasRoom(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // Non-solid blocks count as room, not only air.
        return state.m_60795_() || !state.m_60804_(level, pos);
    }

    /** The offsets in search order. */
    static List<Vec3i> candidates() {
        return CANDIDATES;
    }

    static List<Vec3i> buildCandidates() {
        List<Vec3i> out = new ArrayList<>();
        for (int x = -SEARCH_RADIUS; x <= SEARCH_RADIUS; x++) {
            for (int y = -SEARCH_RADIUS; y <= SEARCH_RADIUS; y++) {
                for (int z = -SEARCH_RADIUS; z <= SEARCH_RADIUS; z++) {
                    // The origin is left out, being the portal block itself; this leaves 7*7*7 - 1
                    // = 342 offsets.
                    if (x != 0 || y != 0 || z != 0) {
                        out.add(new Vec3i(x, y, z));
                    }
                }
            }
        }
        // E.g. (0,1,0) and (0,-1,0) are both at distance 1 and the upward one sorts first;
        // List.sort is stable, so remaining ties keep loop order.
        out.sort(Comparator.comparingInt(DballPortalEscape::distanceSquared)
                .thenComparingInt(v -> v.m_123342_() < 0 ? 1 : 0));
        // Immutable, so candidates() can return it directly.
        return List.copyOf(out);
    }

    private static int distanceSquared(Vec3i offset) {
        // Squared distance keeps the sort in integers; the corners give the maximum, 3*9 = 27.
        return offset.m_123341_() * offset.m_123341_()
                + offset.m_123342_() * offset.m_123342_()
                + offset.m_123343_() * offset.m_123343_();
    }
}
