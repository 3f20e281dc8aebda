/*
 * Pure millisecond arithmetic for the HBTC time budget: clamping, draining by fixed steps,
 * cooldown comparison and rounding up to whole seconds.
 */
package com.taltetia.dmzplus.feature.hbtc;

public final class HbtcBudget {

    public static final int DRAIN_INTERVAL_TICKS = 20;

    public static final long DRAIN_STEP_MS = 1000L;

    private HbtcBudget() {}

    public static boolean isDrainTick(int tickCount) {
        return tickCount % DRAIN_INTERVAL_TICKS == 0;
    }

    public static long clamp(long ms, long maxMs) {
        return Math.max(0L, Math.min(maxMs, ms));
    }

    public static long drain(long ms, long tickMs) {
        return Math.max(0L, ms - tickMs);
    }

    public static boolean onCooldown(long nowMs, long readyAtMs) {
        return nowMs < readyAtMs;
    }

    public static long cooldownUntil(long nowMs, long cooldownMs) {
        return nowMs + cooldownMs;
    }

    /**
     * A missing stored value means a full budget.
     */
    public static long readOrFull(boolean present, long storedMs, long maxMs) {
        return present ? clamp(storedMs, maxMs) : maxMs;
    }

    public static long ceilSeconds(long ms) {
        // Rounds up: 1 ms gives 1 s and 1001 ms gives 2 s; zero or negative gives 0.
        return ms <= 0 ? 0L : (ms + 999L) / 1000L;
    }
}
