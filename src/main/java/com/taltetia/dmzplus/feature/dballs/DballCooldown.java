/*
 * Game-time arithmetic for a set's cooldown: the ready-at time is now plus the cooldown, and the
 * set stays dormant until the clock reaches it.
 */
package com.taltetia.dmzplus.feature.dballs;

public final class DballCooldown {

    public static final int TICKS_PER_IN_GAME_DAY = 24000;

    private DballCooldown() {}

    public static long clampTicks(int cooldownTicks) {
        // A zero or negative cooldown becomes 0, so readyAtFrom(100, -5) is 100 and the set is not
        // dormant.
        return cooldownTicks <= 0 ? 0L : cooldownTicks;
    }

    public static long readyAtFrom(long nowGameTime, int cooldownTicks) {
        return nowGameTime + clampTicks(cooldownTicks);
    }

    public static boolean isDormant(long nowGameTime, long readyAtGameTime) {
        return nowGameTime < readyAtGameTime;
    }

    public static long remaining(long nowGameTime, long readyAtGameTime) {
        return Math.max(0L, readyAtGameTime - nowGameTime);
    }
}
