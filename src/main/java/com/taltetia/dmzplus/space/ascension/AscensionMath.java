package com.taltetia.dmzplus.space.ascension;

import java.util.OptionalInt;
import java.util.function.IntPredicate;

/**
 * Pure geometry decisions for ascension and descent between layers, kept free of game types so
 * they can be checked as plain arithmetic.
 */
public final class AscensionMath {

    private AscensionMath() {}

    /**
     * Which way, if any, a pod at {@code y} leaves the band: at or above {@code ascendY} it ascends,
     * at or below {@code descendY} it descends, in between nothing happens.
     */
    public static Move decide(double y, int ascendY, int descendY) {
        // Ascent is tested first, so when the thresholds overlap, a height meeting both ascends:
        // ascendY 100, descendY 120 and y 110 give ASCEND.
        if (y >= ascendY) {
            return Move.ASCEND;
        }
        if (y <= descendY) {
            return Move.DESCEND;
        }
        return Move.NONE;
    }

    /**
     * Whether a move is possible from the given layer: ascending from the surface or orbit,
     * descending only from orbit.
     */
    public static boolean supports(Layer layer, Move move) {
        // Only the listed pairs are true. DEEP_SPACE and UNKNOWN support no move, and NONE is
        // never supported.
        return switch (move) {
            case NONE -> false;
            case ASCEND -> layer == Layer.SURFACE || layer == Layer.ORBIT;
            case DESCEND -> layer == Layer.ORBIT;
        };
    }

    /**
     * {@link #decide} filtered by what the layer supports.
     *
     * @param layer the layer the pod is in
     * @param y the pod's height
     * @param ascendY the threshold the pod ascends at
     * @param descendY the threshold the pod descends at
     * @return the move to make, or {@link Move#NONE} when the layer does not support it
     */
    public static Move verticalExit(Layer layer, double y, int ascendY, int descendY) {
        Move move = decide(y, ascendY, descendY);

        // An unsupported move becomes NONE rather than trying the other direction, so a descent
        // from the surface just stays put.
        return supports(layer, move) ? move : Move.NONE;
    }

    /** Whether the descend and ascend thresholds strictly bracket the arrival height. */
    public static boolean thresholdsValid(int descendY, int arrivalY, int ascendY) {
        return descendY < arrivalY && arrivalY < ascendY;
    }

    /**
     * A margin must be a real distance into the box: positive and strictly less than the
     * half-extent it is measured against.
     */
    public static boolean marginValid(int boundary, int margin) {
        // Keeping margin below boundary keeps boundary - margin positive in clampIntoBox; boundary
        // 100 and margin 10 clamp into [-90, 90].
        return margin > 0 && margin < boundary;
    }

    /** Whether a horizontal position lies inside the orbital box. */
    public static boolean insideOrbitBox(double x, double z, int boundary) {
        // Inclusive on both axes: a position exactly on the boundary counts as inside.
        return Math.abs(x) <= boundary && Math.abs(z) <= boundary;
    }

    /** Clamps a coordinate into the box shrunk by {@code margin} on each side. */
    public static double clampIntoBox(double value, int boundary, int margin) {
        int limit = boundary - margin;
        return Math.max(-limit, Math.min(limit, value));
    }

    /** Whether {@code y} has left the vertical band {@code [bottomY, topY)}. */
    public static boolean needsWrap(double y, int bottomY, int topY) {
        return y >= topY || y < bottomY;
    }

    /** Wraps {@code y} back into {@code [bottomY, topY)}; an empty or inverted band leaves it untouched. */
    public static double wrapY(double y, int bottomY, int topY) {
        // Subtracting as doubles avoids int overflow when the bounds are far apart.
        double height = (double) topY - bottomY;
        if (height <= 0.0) {
            return y;
        }
        // Java's % keeps the dividend's sign, so a height below the band gives a negative offset.
        // With band [0, 256), y 300 gives 44, and y -10 gives -10, then 246.
        double offset = (y - bottomY) % height;
        if (offset < 0.0) {
            offset += height;
        }
        return bottomY + offset;
    }

    /** Whether the arrival height lies strictly inside the wrap band. */
    public static boolean wrapBandValid(int bottomY, int topY, int arrivalY) {
        return bottomY < arrivalY && arrivalY < topY;
    }

    /** Whether a position lies outside the body's box widened by {@code margin}. */
    public static boolean outsideBody(
        double x, double y, double z,
        int boundXZ, int minY, int maxY, int margin, int floorY
    ) {
        // Widened to double before adding, so a large bound plus margin cannot overflow int.
        double lateralLimit = (double) boundXZ + margin;

        return Math.abs(x) > lateralLimit
            || Math.abs(z) > lateralLimit
            || y > topFaceExitY(maxY, margin, floorY)
            || y < (double) minY - margin;
    }

    /** The height above which a pod has left the body's top face, never below {@code floorY}. */
    public static double topFaceExitY(int maxY, int margin, int floorY) {
        // floorY lifts a low top face: maxY 60, margin 10 and floorY 100 give 100 rather than 70.
        return Math.max((double) maxY + margin, floorY);
    }

    /** Clamps a height to half a margin inside the body's exit heights. */
    public static double clampIntoBody(double y, int minY, int maxY, int margin, int floorY) {
        // Half a margin inside both exit heights, so with a positive margin a clamped height never
        // counts as vertically outside the body. With minY 0, maxY 100, margin 20 and floorY 0,
        // the exits are 120 and -20 and the clamp range is [-10, 110].
        double ceiling = topFaceExitY(maxY, margin, floorY) - margin / 2.0;
        double floor = minY - margin / 2.0;

        return Math.max(floor, Math.min(ceiling, y));
    }

    /**
     * Whether the body describes a real box: wider than the orbital box, with a bottom below its top
     * and a positive margin.
     */
    public static boolean bodyValid(int boundXZ, int minY, int maxY, int orbitBoundaryXZ, int margin) {
        return boundXZ > orbitBoundaryXZ
            && minY < maxY
            && margin > 0;
    }

    /** Whether a horizontal position is within {@code radius} of the target, compared as squared distance. */
    public static boolean withinCapture(double x, double z, int targetX, int targetZ, int radius) {
        double dx = x - targetX;
        double dz = z - targetZ;

        // Squared distances skip the square root. Widening radius before squaring avoids int
        // overflow, and a point on the edge counts as captured.
        return dx * dx + dz * dz <= (double) radius * radius;
    }

    /** Index of the nearest target within {@code radius}, or {@code -1} if there is none. */
    public static int nearestWithinCapture(
        double x, double z, int[] targetX, int[] targetZ, int radius
    ) {
        return nearestWithinCapture(x, z, targetX, targetZ, radius, index -> true);
    }

    /** {@link #nearestWithinCapture} restricted to the targets {@code eligible} accepts. */
    public static int nearestWithinCapture(
        double x,
        double z,
        int[] targetX,
        int[] targetZ,
        int radius,
        IntPredicate eligible
    ) {
        // Squared once here, so each target's capture test is a multiply and compare.
        double limitSq = (double) radius * radius;

        return nearestCapturing(
            x, z, targetX, targetZ, i -> {
                double dx = x - targetX[i];
                double dz = z - targetZ[i];
                return dx * dx + dz * dz <= limitSq;
            },
            eligible
        );
    }

    /** Index of the nearest target that is both eligible and capturing, or {@code -1} if there is none. */
    public static int nearestCapturing(
        double x, double z, int[] targetX, int[] targetZ,
        IntPredicate captures, IntPredicate eligible
    ) {
        int best = -1;
        double bestSq = Double.POSITIVE_INFINITY;

        // Iterates over targetX's length, so targetZ must be at least as long. The strict < below
        // keeps the lowest index among equally near targets.
        for (int i = 0; i < targetX.length; i++) {
            // eligible runs first, so captures is only consulted for eligible indices.
            if (eligible.test(i) && captures.test(i)) {
                double dx = x - targetX[i];
                double dz = z - targetZ[i];

                double distSq = dx * dx + dz * dz;

                if (distSq < bestSq) {
                    bestSq = distSq;
                    best = i;
                }
            }
        }

        return best;
    }

    /**
     * Unit vector from the body's centre (origin horizontally, mid-height vertically) toward the
     * position; straight up when the position is at the centre.
     */
    public static double[] escapeDirection(double x, double y, double z, int minY, int maxY) {
        // minY 0 and maxY 100 give a centre height of 50.
        double centreY = (minY + maxY) / 2.0;
        double dx = x;
        double dy = y - centreY;
        double dz = z;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Written as !(length > ...) so a NaN length also falls back to straight up.
        if (!(length > 1e-06)) {
            return new double[]{0.0, 1.0, 0.0};
        }
        return new double[]{dx / length, dy / length, dz / length};
    }

    /**
     * Keeps the direction when its arrival height lands strictly inside the band; otherwise flattens
     * it to horizontal, or to +X when it has no horizontal part.
     */
    public static double[] escapeWithinBand(double[] direction, double distance, double planetY, int bottomY, int topY) {
        double arrivalY = planetY + direction[1] * distance;
        // Strict bounds: an arrival exactly on bottomY or topY is flattened too.
        if (arrivalY > bottomY && arrivalY < topY) {
            return direction;
        }
        double horizontal = Math.sqrt(direction[0] * direction[0] + direction[2] * direction[2]);
        if (!(horizontal > 1e-06)) {
            return new double[]{1.0, 0.0, 0.0};
        }
        // A horizontal direction puts the arrival height at planetY.
        return new double[]{direction[0] / horizontal, 0.0, direction[2] / horizontal};
    }

    /** The arrival point {@code distance} away from the planet along the escape direction kept inside the band. */
    public static double[] boundedEscapeArrival(
        double playerX, double playerY, double playerZ,
        double planetX, double planetY, double planetZ,
        int boxMinY, int boxMaxY, double distance, int bottomY, int topY
    ) {
        double[] direction = escapeDirection(playerX, playerY, playerZ, boxMinY, boxMaxY);
        direction = escapeWithinBand(direction, distance, planetY, bottomY, topY);
        return new double[]{
            planetX + direction[0] * distance,
            planetY + direction[1] * distance,
            planetZ + direction[2] * distance
        };
    }

    /** Horizontal exit direction: the drift if it has one, else the look direction, else +X. */
    public static double[] exitDirection(double orbitX, double orbitZ, double lookX, double lookZ) {
        double[] fromDrift = normalise(orbitX, orbitZ);
        if (fromDrift != null) {
            return fromDrift;
        }
        double[] fromLook = normalise(lookX, lookZ);
        if (fromLook != null) {
            return fromLook;
        }
        return new double[]{1.0, 0.0};
    }

    private static double[] normalise(double x, double z) {
        double length = Math.sqrt(x * x + z * z);
        if (length < 0.0001) {
            return null;
        }
        return new double[]{x / length, z / length};
    }

    /** The first height in {@code [startY, ceilingY)} where both it and the one above are unblocked. */
    public static OptionalInt firstFreeY(int startY, int ceilingY, IntPredicate blocked) {
        for (int y = startY; y < ceilingY; y++) {
            // Needs two free heights, y and y + 1. At the last candidate the height above is
            // ceilingY itself. The result is empty when startY >= ceilingY.
            if (!blocked.test(y) && !blocked.test(y + 1)) {
                return OptionalInt.of(y);
            }
        }
        return OptionalInt.empty();
    }
}
