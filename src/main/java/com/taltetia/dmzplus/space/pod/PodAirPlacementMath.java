/*
 * Pure geometry over raw doubles that finds where an air-placed pod is centred.
 */
package com.taltetia.dmzplus.space.pod;

public final class PodAirPlacementMath {

    public static final double SPAWN_DISTANCE = 3.0D;
    public static final double POD_SIZE = 2.0D;

    private PodAirPlacementMath() {}

    public record Spot(double x, double y, double z) {}

    public static Spot spawnSpot(double eyeX, double eyeY, double eyeZ,
                                 double lookX, double lookY, double lookZ,
                                 double minDistance, double podHeight) {
        double len = Math.sqrt(lookX * lookX + lookY * lookY + lookZ * lookZ);
        // Scales the look vector to length minDistance: look (0,0,2) with distance 3 gives t =
        // 1.5, a point 3 blocks ahead. A zero vector gives t = 0, which is the eye itself.
        double t = len > 0.0D ? minDistance / len : 0.0D;
        return new Spot(
                eyeX + lookX * t,
                eyeY + lookY * t - podHeight / 2.0D,
                eyeZ + lookZ * t);
    }
}
