package com.taltetia.dmzplus.space.client;

/**
 * Decides when a change of position is a teleport rather than movement, so it
 * is not counted as speed.
 */
public final class ClientSpeedMath {

    private ClientSpeedMath() {}

    /** Ticks per second. */
    private static final double TPS = 20.0;

    /** How many ticks of travel at top speed a movement may span before it reads as a teleport. */
    private static final double MARGIN = 4;

    /** The largest per-tick movement we are willing to believe, regardless of cap. */
    private static final double MIN_PER_TICK = 32.0;

    /** Largest per-tick movement believed at a top speed of {@code maxBlocksPerSecond}. */
    public static double teleportDistance(double maxBlocksPerSecond) {
        // 200 blocks/s gives 200 / 20 × 4 = 40 blocks. 100 blocks/s gives 20, which is raised to
        // 32. A negative speed counts as 0, giving 32.
        return Math.max(MIN_PER_TICK, Math.max(0.0, maxBlocksPerSecond) / TPS * MARGIN);
    }

    public static boolean isTeleport(double blocks, double maxBlocksPerSecond) {
        // Strictly greater, so a step of exactly the threshold still counts as movement.
        return blocks > teleportDistance(maxBlocksPerSecond);
    }
}
