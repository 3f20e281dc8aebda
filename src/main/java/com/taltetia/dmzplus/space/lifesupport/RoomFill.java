package com.taltetia.dmzplus.space.lifesupport;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/**
 * Bounded flood-fill that decides whether the block region enclosing an Oxygen Supply Unit is one sealed
 * room, and if so over which bounding box.
 *
 * <p>Starting next to the unit, it spreads through cells the caller's predicate calls passable without
 * leaving the cube of half-extent {@code maxSize} centred on the unit. The room is valid only when the fill
 * finds no passable cell outside that cube and its bounding box is at most {@code maxSize} per axis.
 */
public final class RoomFill {
    private RoomFill() {}

    /** The interior bounding box of a sealed room; {@code max} is inclusive. */
    public record Room(BlockPos min, BlockPos max) {
        /** The AABB the interior occupies, ready for {@code AABB.m_82393_}. */
        public net.minecraft.world.phys.AABB toAABB() {
            // Interior block cells are their unit boxes; the AABB spans from the min cell's origin to
            // one past the max cell on every axis.
            return new net.minecraft.world.phys.AABB(
                    min.m_123341_(), min.m_123342_(), min.m_123343_(),
                    max.m_123341_() + 1.0, max.m_123342_() + 1.0, max.m_123343_() + 1.0);
        }
    }

    /**
     * Flood-fills the passable region adjacent to {@code origin}.
     *
     * @param origin    the unit's position: its six neighbours seed the fill
     * @param passable  passability predicate
     * @param maxSize   half-extent of the search cube and the maximum room extent per axis
     * @return the sealed room's bounding box, or empty when the fill leaks past the cube, is too large or finds nothing
     */
    public static Optional<Room> fill(BlockPos origin, Predicate<BlockPos> passable, int maxSize) {
        // This counts every cell of the cube; for example, maxSize 8 gives 17^3 = 4913. The
        // product fits in an int only while maxSize is at most 644.
        int interiorCap = (2 * maxSize + 1) * (2 * maxSize + 1) * (2 * maxSize + 1); // cells in the whole cube
        int ox = origin.m_123341_(), oy = origin.m_123342_(), oz = origin.m_123343_();

        Set<Long> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        BlockPos.MutableBlockPos scratch = new BlockPos.MutableBlockPos();
        // The bounds start at the origin, so the box always includes the unit's own cell even
        // though that cell is never visited.
        int minX = ox, minY = oy, minZ = oz, maxX = ox, maxY = oy, maxZ = oz;
        boolean leaked = false;

        // Seed with the unit's passable neighbours.
        for (var direction : Direction.values()) {
            BlockPos n = origin.m_121945_(direction);
            boolean inCube = withinBounds(n, ox, oy, oz, maxSize);
            // A neighbour lies outside the cube only when maxSize is 0, so a leak at this stage
            // needs that setting.
            if (inCube && passable.test(n) && visited.add(n.m_121878_())) {
                queue.add(n);
            } else if (!inCube && passable.test(n)) {
                leaked = true; // open space outside the cube right next to us
            }
        }

        while (!leaked && !queue.isEmpty()) {
            if (visited.size() > interiorCap) {
                leaked = true; // belt and braces: more cells than the cube holds
                break;
            }
            BlockPos pos = queue.poll();
            if (pos.m_123341_() < minX) minX = pos.m_123341_();
            if (pos.m_123342_() < minY) minY = pos.m_123342_();
            if (pos.m_123343_() < minZ) minZ = pos.m_123343_();
            if (pos.m_123341_() > maxX) maxX = pos.m_123341_();
            if (pos.m_123342_() > maxY) maxY = pos.m_123342_();
            if (pos.m_123343_() > maxZ) maxZ = pos.m_123343_();

            for (var direction : Direction.values()) {
                scratch.m_122159_(pos, direction);
                // One passable cell just past the cube is enough to reject the room. Solid cells
                // there are simply walls.
                if (!withinBounds(scratch, ox, oy, oz, maxSize)) {
                    if (passable.test(scratch)) {
                        leaked = true; // passable cell beyond the cube: not sealed
                        break;
                    }
                    continue;
                }
                // visited.add both deduplicates and marks a cell before it is dequeued, so each
                // cell is queued at most once.
                if (passable.test(scratch) && visited.add(scratch.m_121878_())) {
                    // scratch is reused for every neighbour, so the queue must hold its own
                    // position and never scratch itself.
                    queue.add(scratch.m_7949_());
                }
            }
        }

        // An empty visited set means no neighbour was passable. A unit boxed in on all six sides
        // has no room.
        if (leaked || visited.isEmpty()) return Optional.empty();
        // Room extent cap per axis.
        int dx = maxX - minX + 1, dy = maxY - minY + 1, dz = maxZ - minZ + 1;
        // The extent cap is tighter than the cube. A sealed region that fits inside the 2 *
        // maxSize + 1 cube but spans more than maxSize cells on an axis still fails; with maxSize
        // 8, a hall 10 cells wide is rejected.
        if (dx > maxSize || dy > maxSize || dz > maxSize) return Optional.empty();
        return Optional.of(new Room(new BlockPos(minX, minY, minZ), new BlockPos(maxX, maxY, maxZ)));
    }

    private static boolean withinBounds(BlockPos p, int ox, int oy, int oz, int maxSize) {
        return Math.abs(p.m_123341_() - ox) <= maxSize
                && Math.abs(p.m_123342_() - oy) <= maxSize
                && Math.abs(p.m_123343_() - oz) <= maxSize;
    }
}
