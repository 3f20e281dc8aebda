package com.taltetia.dmzplus.space.survival;

import com.taltetia.dmzplus.space.net.StarCurve;

/**
 * The interior of a star: where it begins and how deep inside it a point sits. Pure math.
 */
public final class StarInterior {

    private StarInterior() {
    }

    /**
     * The sphere the interior begins at — just the body's radius, taken from the curve.
     */
    public static int boundaryOf(StarCurve curve) {
        return curve.bodyRadius();
    }

    /**
     * Whether the temperatures describe a star at all — hotter in the centre than at its edge.
     */
    public static boolean hasStar(int coreTemperature, int edgeTemperature) {
        // Strict: equal core and edge temperatures mean no star.
        return coreTemperature > edgeTemperature;
    }

    /**
     * 0 = at or beyond the star's boundary up to 1 = at or inside its core. Rises from zero at the
     * boundary and climbs hard inward (t²). Clamped, and 0 for a non-positive radius or an undefined
     * distance (never NaN).
     */
    public static float depth(double distance, int boundaryRadius,
                              int focusRadius) {
        // isFinite rejects NaN and infinities. The boundary itself already reads 0, matching
        // inside(), which is also strict.
        if (boundaryRadius <= 0 || !Double.isFinite(distance) || distance >= boundaryRadius) {
            return 0.0F;
        }
        // A focus point outside [0, radius] is a config error; clamp it rather than corrupt the fade.
        int focus = Math.min(Math.max(focusRadius, 0), boundaryRadius);
        // No gradient inside the focus point: count it as the centre.
        if (distance <= focus) {
            return 1.0F;
        }
        // Positive here: distance sits above focus and below the boundary, so focus is below the
        // boundary. Example: boundary 100, focus 20, distance 60 gives t = 40/80 = 0.5 and depth
        // 0.25.
        double span = boundaryRadius - (double) focus;
        float t = (float) ((boundaryRadius - distance) / span);
        // Guards against float rounding pushing t just outside [0, 1].
        t = Math.max(0.0F, Math.min(1.0F, t));
        return t * t;
    }

    /** Whether a position sits inside the star's boundary. */
    public static boolean inside(double distance, int boundaryRadius) {
        return boundaryRadius > 0 && Double.isFinite(distance) && distance < boundaryRadius;
    }
}
