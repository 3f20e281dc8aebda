/*
 * Falls only when enabled, in the Otherworld, not bypassing, and y is strictly below fallY. With
 * fallY 0, y -0.5 falls and y 0 does not.
 */
package com.taltetia.dmzplus.feature.hell;

public final class HellFallRule {

    private HellFallRule() {}

    public static boolean shouldFall(boolean enabled, boolean inOtherworld,
                                     boolean bypassing, double y, int fallY) {
        if (!enabled || !inOtherworld || bypassing) return false;
        return y < fallY;
    }
}
