/*
 * Turns a set of speeds in blocks per second into a squared movement allowance, which never drops
 * below VANILLA_BUDGET.
 */
package com.taltetia.dmzplus.space.pod;

public final class PodMoveBudget {

    static final int COALESCED_SAMPLES = 20;
    static final double HEADROOM = 1.25D;

    static final double VANILLA_BUDGET = 100.0D;

    private static final double TICKS_PER_SECOND = 20.0D;

    private PodMoveBudget() {}

    public static double squaredFor(double... blocksPerSecond) {
        double fastest = 0.0D;
        for (double speed : blocksPerSecond) {
            // NaN, infinite, zero and negative speeds are skipped; if none are left, fastest stays
            // 0 and the result is 100.
            if (Double.isFinite(speed) && speed > fastest) {
                fastest = speed;
            }
        }
        // Distance the fastest speed covers across the coalesced samples.
        double perCoordinate = COALESCED_SAMPLES * (fastest / TICKS_PER_SECOND);
        // At 30 blocks/s: 20 * 1.5 = 30, and 1.25 * 900 = 1125 is returned. At 5 blocks/s: 1.25 *
        // 25 = 31.25, so 100 is returned.
        return Math.max(VANILLA_BUDGET, HEADROOM * perCoordinate * perCoordinate);
    }
}
