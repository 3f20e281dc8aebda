package com.taltetia.dmzplus.feature.worldgen;

/**
 * The small bit of maths behind the structure start adjustment.
 *
 * <p>Structure spacing is measured in chunk rings while the configured minimum distance is
 * measured in blocks, so the distance is converted to a ring before it is compared.</p>
 */
public final class StructureTailStart {

    private StructureTailStart() {
    }

    /**
     * The ring to start from, given the original start and the minimum distance in blocks. Ring 0
     * spans {@code [0,16)}, ring {@code n} spans {@code [16n,16n+16)}.
     *
     * <p>When disabled the original start is returned unchanged; otherwise the smaller of the
     * original start and the ring holding the minimum distance.</p>
     */
    public static int startRing(int originalFrom, int minDistanceBlocks, boolean enabled) {
        if (!enabled) {
            return originalFrom;
        }
        // Integer division truncates, so 40 blocks gives ring 2, which spans [32,48). A negative
        // distance such as -20 would give ring -1, so it is clamped to 0.
        int minRing = Math.max(0, minDistanceBlocks / 16);
        // The start can only move earlier, never later.
        return Math.min(originalFrom, minRing);
    }
}
