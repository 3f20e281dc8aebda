package com.taltetia.dmzplus.feature.voice.intent;

/**
 * Every threshold the intents read, in one immutable value.
 *
 * <p>All loudness values are on the same 0-100 scale.
 */
public record IntentConfig(
        double chargeThreshold,
        double transformThreshold,
        double transformHoldSeconds,
        long graceMillis,
        double drainMultiplier,
        double chargeRateAtMax,
        long chargeAttackMillis,
        long chargeHoldMillis
) {

    /**
     * Starting values; expect to tune them against the live meter. The charge hold default sits above the floor
     * derived from DragonMineZ's 500ms double-tap window.
     */
    public static final IntentConfig DEFAULTS = new IntentConfig(60.0, 75.0, 5.0, 500, 0.5, 2.0, 100, 600);
}
