package com.taltetia.dmzplus.space.client.sky;

/**
 * Pure math for the ascension cross-fade. Given a camera's world height, the
 * altitude the source layer hands off at, and the fraction of that altitude
 * at which the blend should START, returns a 0..1 factor and the resulting
 * start altitude. No Minecraft types, so these are directly unit-testable.
 *
 * <p>The blend smoothstep-eases between {@code blendStartFraction *
 * exitAltitude} and {@code exitAltitude}. Starting the blend earlier (a smaller
 * fraction) stretches the fade over a taller range; the fraction is clamped so
 * the start altitude never reaches the exit altitude.</p>
 */
public final class AscentBlend {
    /** Never let the start altitude collapse onto (or past) the exit altitude. */
    private static final double MAX_START_FRACTION = 0.99;

    private AscentBlend() {}

    /**
     * The blend factor at {@code cameraY}. For a non-positive exit altitude there
     * is no fade: the factor is 1 at or above it and 0 below.
     *
     * @param exitAltitude   the altitude the source layer hands off at
     * @param startFraction  where the fade begins, as a fraction of the exit altitude (see {@link #MAX_START_FRACTION})
     */
    public static float factor(double cameraY, double exitAltitude, double startFraction) {
        // Negated so a NaN exit altitude lands here too, and a zero one never reaches the division
        // below. A NaN exit gives 0.
        if (!(exitAltitude > 0.0)) {
            return cameraY >= exitAltitude ? 1.0F : 0.0F;
        }
        // Clamped to 0..0.99, so the span below is at least 1% of the exit altitude and never
        // zero.
        double fraction = Math.max(0.0, Math.min(MAX_START_FRACTION, startFraction));
        double startY = exitAltitude * fraction;
        // Example: exit 256 and fraction 0.75 give a startY of 192. A camera at 224 gives t 0.5,
        // which smoothsteps to 0.5.
        double t = (cameraY - startY) / (exitAltitude - startY);
        if (t <= 0.0) {
            return 0.0F;
        }
        if (t >= 1.0) {
            return 1.0F;
        }
        // Smoothstep so the transition eases in and out instead of a linear ramp.
        return (float) (t * t * (3.0 - 2.0 * t));
    }

    /** The world altitude the blend starts at. */
    public static double startY(double exitAltitude, double startFraction) {
        // Uses the same clamp as factor, so the reported start matches where the fade actually
        // begins.
        return exitAltitude * Math.max(0.0, Math.min(MAX_START_FRACTION, startFraction));
    }

    /**
     * The horizontal multiplier that carries a surface body's apparent RANGE in
     * the source sky across the arrival altitude: the ratio of the exit altitude
     * to the arrival altitude. {@code >= 1.0} when the exit altitude is at or
     * above the arrival altitude; 1.0 for a non-positive arrival altitude.
     *
     * @param arrivalY the deep-space seam altitude the destination sky is drawn at
     */
    public static double groundRangeStretch(double exitAltitude, double arrivalY) {
        if (arrivalY <= 0.0) {
            return 1.0;
        }
        // Example: an exit of 320 over an arrival of 64 stretches by 5.0.
        return exitAltitude / arrivalY;
    }

    /**
     * A smoothstep fade that starts once {@code factor} passes {@code start} and
     * completes at 1.0. For a {@code start} of 1 or more it jumps from 0 to 1 at a
     * factor of 1.
     *
     * @param start  the factor the ramp begins at, 0..1
     */
    public static float rampFrom(float factor, float start) {
        // Negated so a NaN start lands here too. A start of exactly 1 would otherwise divide by
        // zero.
        if (!(start < 1.0F)) {
            return factor >= 1.0F ? 1.0F : 0.0F;
        }
        float t = (factor - start) / (1.0F - start);
        if (t <= 0.0F) {
            return 0.0F;
        }
        if (t >= 1.0F) {
            return 1.0F;
        }
        return t * t * (3.0F - 2.0F * t);
    }
}
