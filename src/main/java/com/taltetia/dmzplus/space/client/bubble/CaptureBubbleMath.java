package com.taltetia.dmzplus.space.client.bubble;

import com.taltetia.dmzplus.space.planet.PlanetBody;
import com.taltetia.dmzplus.space.planet.PlanetVolume;

import java.util.function.IntPredicate;
import java.util.function.IntToDoubleFunction;

import org.jetbrains.annotations.Nullable;

/**
 * Which wall is closest, and how strong the effect should be near it. No
 * Minecraft types, so both rules can be tested exactly.
 */
public final class CaptureBubbleMath {
    private CaptureBubbleMath() {}

    /**
     * How far a point is from a circle of the given radius around the centre.
     * Zero or negative means within capture range; positive means outside it.
     */
    public static double distanceToWall(double px, double pz, int centreX, int centreZ, int captureRadius) {
        // Only x and z count. Height is ignored, so the wall is an infinite vertical cylinder.
        double dx = px - centreX, dz = pz - centreZ;
        double planar = dx * dx + dz * dz;
        // The product is taken in double so a large radius cannot overflow int. For example, 50000
        // squared does not fit in an int.
        double radiusSq = (double) captureRadius * captureRadius;
        double gap = Math.sqrt(planar) - captureRadius;
        // The inside test uses the squared distances, and the gap is clamped to agree with it.
        // With radius 100, a point at (60, 80) gives 0, and a point at (0, 101) gives 1. A point
        // outside never reads as 0, even after rounding.
        return planar <= radiusSq ? Math.min(gap, 0) : Math.max(gap, Double.MIN_VALUE);
    }

    /**
     * How far a point is from the wall that holds a body. Zero or negative
     * means within capture range; positive means outside it.
     *
     * @param dx the point's offset from the planet's centre on the x axis.
     */
    public static double distanceToWall(@Nullable PlanetBody body,
                                         double dx, double dy, double dz,
                                         double captureRadius, double spinDegrees) {
        boolean captured = PlanetVolume.capturedBy(body, dx, dy, dz, captureRadius, spinDegrees);
        double gap = PlanetVolume.distanceToSurface(body, dx, dy, dz, captureRadius, spinDegrees);
        // A captured point never reads as positive, and one outside never as zero.
        return captured ? Math.min(gap, 0) : Math.max(gap, Double.MIN_VALUE);
    }

    /**
     * The index of the closest wall, or {@code -1} when none is close enough
     * to show. Takes the planets' raw coordinate arrays and treats each as a
     * flat circle.
     */
    public static int nearestVisibleWall(double px, double pz,
                                          int[] planetX, int[] planetZ,
                                          int captureRadius, double drawRange,
                                          IntPredicate eligible) {
        return nearestVisibleWall(planetX.length, drawRange, eligible,
                i -> distanceToWall(px, pz, planetX[i], planetZ[i], captureRadius));
    }

    /**
     * The index of the closest wall, or {@code -1} when none is close enough
     * to show. On a tie the lower index wins.
     *
     * @param gapOf the distance to each planet's wall, so planets that are not
     *              spheres can say what "near" means for themselves. It is only
     *              asked for planets that pass the eligibility test.
     */
    public static int nearestVisibleWall(int planets, double drawRange,
                                          IntPredicate eligible, IntToDoubleFunction gapOf) {
        // Starting at infinity means the first eligible planet within range always wins.
        int nearest = -1;
        double nearestGap = Double.POSITIVE_INFINITY;
        for (int i = 0; i < planets; i++) {
            if (!eligible.test(i)) continue;
            double gap = gapOf.applyAsDouble(i);
            // A gap exactly equal to the range is kept, though its intensity is then 0.
            if (gap > drawRange) continue;
            // Strict less-than keeps the lower index on a tie.
            if (gap < nearestGap) {
                nearestGap = gap;
                nearest = i;
            }
        }
        return nearest;
    }

    /** 0 at the edge of the range, 1 at the wall. */
    public static double intensity(double distanceToWall, double drawRange) {
        // At or inside the wall the effect is full strength.
        if (distanceToWall <= 0) return 1;
        // A range of zero or less gives full strength, which avoids dividing by zero. With range
        // 64 and gap 16, the result is 1 - 16/64 = 0.75.
        if (drawRange <= 0) return 1;
        if (distanceToWall >= drawRange) return 0;
        return 1 - distanceToWall / drawRange;
    }
}
