package com.taltetia.dmzplus.space.planet;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Which Super Dragon Ball you are aiming at.
 *
 * <p>Each ball is treated as a sphere of {@code aimRadius} and tested against the eye's ray; the
 * nearest hit wins.
 */
public final class SuperDballAim {

    private SuperDballAim() {}

    /** A ball's authored radius scaled into the map's units by {@code distanceScale}. */
    public static double radiusFor(double authored, double distanceScale) {
        return authored * distanceScale;
    }

    /**
     * The ball the eye's ray hits, if any.
     *
     * <p>{@code lookX/Y/Z} is the view direction. When several balls are hit, the one nearest the
     * eye is returned; equal distances are settled by the smaller id.
     */
    public static Optional<ResourceLocation> aimedAt(Map<ResourceLocation, SpaceMap.Pos> balls,
                                                     double eyeX, double eyeY, double eyeZ,
                                                     double lookX, double lookY, double lookZ,
                                                     double aimRadius, double maxRange) {
        ResourceLocation best = null;
        // Starting at the largest double means the first ball hit is always taken.
        double bestDistanceSq = Double.MAX_VALUE;
        for (Map.Entry<ResourceLocation, SpaceMap.Pos> entry : balls.entrySet()) {
            SpaceMap.Pos at = entry.getValue();
            // Offsets from the ball's centre to the eye, in the map's units, as rayHits receives
            // them.
            double dx = eyeX - at.x();
            double dy = eyeY - at.y();
            double dz = eyeZ - at.z();
            if (!PlanetVolume.rayHits(PlanetVolume.Shape.SPHERE, dx, dy, dz,
                    lookX, lookY, lookZ, aimRadius, maxRange)) continue;

            // Nearest wins; a tie goes to the smaller id so the result does not depend on map order.
            double distanceSq = dx * dx + dy * dy + dz * dz;
            // Squared distances sort the same as real ones, so no square root is needed.
            if (distanceSq < bestDistanceSq
                    || (distanceSq == bestDistanceSq && best != null
                        && entry.getKey().compareTo(best) < 0)) {
                bestDistanceSq = distanceSq;
                best = entry.getKey();
            }
        }
        // Empty when the map is empty or no ball passes the ray test.
        return Optional.ofNullable(best);
    }
}
