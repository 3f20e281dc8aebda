package com.taltetia.dmzplus.space.survival;

/**
 * The natural ambient of deep space, read off where the player stands relative to a star.
 *
 * <p>Inside the star's core the core temperature holds; past its radius the void temperature holds;
 * between them the temperature falls from the core value toward the edge value by the inverse square
 * of the distance.
 */
public final class TemperatureCurve {

    private TemperatureCurve() {
    }

    /**
     * The natural ambient at a distance from the star's centre.
     *
     * <p>{@code starCoreRadius} is clamped to at least 1 so a misconfigured zero cannot divide by zero.
     * The result rounds to whole degrees.
     */
    public static int at(double distance, int starCoreRadius, int radius,
                         int coreTemperature, int edgeTemperature, int voidTemperature) {
        int coreRadius = Math.max(starCoreRadius, 1);
        // Checked before the radius test, so the core value still holds inside the core radius
        // even when radius is configured smaller.
        if (distance <= coreRadius) {
            return coreTemperature;
        }
        if (distance > radius) {
            return voidTemperature;
        }
        // ratio is below 1 here, so falloff lies in (0, 1). Core radius 10 at distance 20 gives
        // falloff 0.25; core 1000 and edge 100 give 100 + 900 × 0.25 = 325.
        double ratio = (double) coreRadius / distance;
        double falloff = ratio * ratio;
        // Math.round on a double returns a long, hence the int cast. At distance == radius the
        // result is still above edge; just past it, it drops to void.
        return (int) Math.round(edgeTemperature
                + (coreTemperature - edgeTemperature) * falloff);
    }
}
