package com.taltetia.dmzplus.feature.it;

import java.util.Set;

/**
 * Pure decision for the Instant Transmission dimension restriction: a
 * cross-dimension IT into or out of a configured dimension is denied. The
 * dimensions come entirely from config.
 */
public final class ItRestriction {

    private ItRestriction() {
    }

    /**
     * True when IT'ing from {@code sourceDim} to {@code targetDim} crosses
     * dimensions and either side is in {@code dimensions}; a same-dimension hop
     * is never blocked.
     */
    public static boolean touches(String sourceDim, String targetDim, Set<String> dimensions) {
        // Ids must match exactly, so a hop within one dimension is allowed even if that dimension
        // is listed.
        if (sourceDim.equals(targetDim)) {
            return false;
        }
        // A listed dimension blocks both directions, entering it and leaving it.
        return dimensions.contains(sourceDim) || dimensions.contains(targetDim);
    }

    /** True when this IT must be denied. A thin alias of {@link #touches} for readable call sites. */
    public static boolean isBlocked(String sourceDim, String targetDim, Set<String> restricted) {
        return touches(sourceDim, targetDim, restricted);
    }
}
