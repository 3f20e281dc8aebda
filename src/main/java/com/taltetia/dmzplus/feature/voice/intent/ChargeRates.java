package com.taltetia.dmzplus.feature.voice.intent;

/**
 * Resolves the user-facing {@code transformHoldSeconds} into per-call amounts for DragonMineZ's energy tracker.
 */
public final class ChargeRates {

    /** Calls per second into DragonMineZ's energy tracker. */
    public static final int DMZ_CALLS_PER_SECOND = 1;

    private static final double FULL_BAR = 100.0;

    private ChargeRates() {
    }

    /** Energy added per call during a sustained signal. Never below 1. */
    public static int incrementPerCall(double holdSeconds) {
        // Negative holds take this branch too.
        if (holdSeconds <= 0) {
            // A zero hold must mean "instant transform", not divide by zero and not "off".
            return (int) FULL_BAR;
        }
        // For example, 5 s gives 100 / 5 = 20 per call; 60 s gives 1.67, which rounds to 2.
        double perCall = FULL_BAR / (holdSeconds * DMZ_CALLS_PER_SECOND);
        return (int) Math.max(1L, Math.round(perCall));
    }

    /**
     * How fast the bar falls once the grace window has expired: the fill increment scaled by
     * {@code drainMultiplier}, rounded once at the end and never below 1. A non-positive multiplier disables draining.
     */
    public static int drainPerCall(double holdSeconds, double drainMultiplier) {
        if (drainMultiplier <= 0) {
            return 0;
        }
        // For example, the defaults of 5 s and 0.5 give 20 * 0.5 = 10 per call.
        double perCall = incrementPerCall(holdSeconds) * drainMultiplier;
        // Any positive multiplier drains at least 1 per call.
        return (int) Math.max(1L, Math.round(perCall));
    }
}
