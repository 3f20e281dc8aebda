package com.taltetia.dmzplus.space.planet;

/**
 * Keeps a body of a given radius inside a vertical band of block heights.
 */
public final class VerticalPlacement {

    private VerticalPlacement() {}

    /**
     * A vertical range a body has to fit in.
     *
     * @param fallbackRadius radius used when no positive radius is given
     */
    public record Band(int bottomY, int topY, int fallbackRadius) {
        /**
         * The band is so wide that for ordinary heights clamp returns y unchanged.
         */
        public static final Band UNBOUNDED = new Band(-1073741824, 1073741823, 0);

        public double clamp(double y, double radius) {
            // A radius of zero, a negative radius or NaN falls back to fallbackRadius.
            return VerticalPlacement.clampIntoBand(y, bottomY, topY, radius > 0.0 ? radius : fallbackRadius);
        }

        public boolean straddles(double y, double radius) {
            // This is an exact double comparison, so any adjustment, however small, counts as
            // straddling.
            return clamp(y, radius) != y;
        }
    }

    /**
     * Moves {@code y} so a body of {@code radius} lies fully inside the band. When the band is too
     * thin for the body, the body is centred in it.
     */
    public static double clampIntoBand(double y, int bottomY, int topY, double radius) {
        // A negative radius is treated as a point.
        double reach = Math.max(0.0, radius);
        double floor = bottomY + reach;
        double ceiling = topY - reach;
        // Example: band 0 to 100 with radius 60 gives floor 60 and ceiling 40, so the body is
        // centred at 50.
        if (floor > ceiling) {
            return (bottomY + topY) / 2.0;
        }
        return Math.max(floor, Math.min(ceiling, y));
    }

    public static boolean wouldStraddle(double y, int bottomY, int topY, double radius) {
        return clampIntoBand(y, bottomY, topY, radius) != y;
    }
}
