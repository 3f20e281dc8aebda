package com.taltetia.dmzplus.feature.voice.intent;

/**
 * Decides when ordinary loudness starts and stops charging ki.
 *
 * <p>The gate opens once loudness has stayed at or above the threshold for the attack time, and closes once it has
 * stayed below for the release hold. {@link #releaseHoldMillis()} is never below {@link #MIN_RELEASE_HOLD_MILLIS},
 * because DragonMineZ reads two ki-charge signals within its double-tap window as the instant power release.
 */
public final class ChargeGate {

    /** DragonMineZ's double-tap window, in milliseconds. */
    public static final long DMZ_DOUBLE_TAP_MILLIS = 500;

    /** The smallest release hold that stays outside the double-tap window. */
    public static final long MIN_RELEASE_HOLD_MILLIS = DMZ_DOUBLE_TAP_MILLIS + 1;

    /** Marks a timestamp that has not been recorded yet. */
    private static final long UNSET = Long.MIN_VALUE;

    private final double threshold;
    private final long attackMillis;
    private final long releaseHoldMillis;

    private boolean open;
    /**
     * Both timestamps start UNSET. The gate only opens in the loud branch, which sets
     * lastAboveMillis, so the release subtraction never uses UNSET.
     */
    private long firstAboveMillis = UNSET;
    private long lastAboveMillis = UNSET;

    public ChargeGate(double threshold, long attackMillis, long releaseHoldMillis) {
        this.threshold = threshold;
        // A negative attack becomes 0, which opens the gate on the first sample at or above the
        // threshold.
        this.attackMillis = Math.max(0, attackMillis);
        // Clamp rather than refuse, so a hand-edited config below the floor still works.
        this.releaseHoldMillis = Math.max(MIN_RELEASE_HOLD_MILLIS, releaseHoldMillis);
    }

    /**
     * @param loudness 0-100
     * @param nowMillis monotonic
     */
    public void update(double loudness, long nowMillis) {
        if (loudness >= threshold) {
            // Every loud sample refreshes the release timer, whether or not the gate is open.
            lastAboveMillis = nowMillis;
            if (open) {
                return;
            }
            if (firstAboveMillis == UNSET) {
                firstAboveMillis = nowMillis;
            }
            // With attack 100 and loud samples at 0, 50 and 100 ms, the gate opens on the third.
            if (nowMillis - firstAboveMillis >= attackMillis) {
                open = true;
            }
            return;
        }

        // The attack timer measures continuous time above threshold, so any dip restarts it.
        firstAboveMillis = UNSET;

        // Release counts from the last loud sample. With a hold of 600 and the last loud sample at
        // 1000, the gate closes on the first quiet sample at or after 1600.
        if (open && nowMillis - lastAboveMillis >= releaseHoldMillis) {
            open = false;
        }
    }

    public boolean open() {
        return open;
    }

    /** Never below {@link #MIN_RELEASE_HOLD_MILLIS}. */
    public long releaseHoldMillis() {
        return releaseHoldMillis;
    }

    public void reset() {
        open = false;
        firstAboveMillis = UNSET;
        lastAboveMillis = UNSET;
    }
}
