package com.taltetia.dmzplus.space.planet;

import java.util.Map;

/**
 * Pure math for towing a Super Dragon Ball, kept free of Minecraft types. All coordinates are on
 * the space-plane (see {@link SpaceMap}).
 */
public final class SuperDballTowMath {

    /** How far the Ball trails behind the tower, measured centre to centre. */
    public static final double TRAIL_DISTANCE = 600.0;

    /** A travel smaller than this is treated as settled and no movement is issued for it. */
    private static final double SETTLED = 0.5;

    private SuperDballTowMath() {}

    /** One tick of towing: where the Ball is now, and whether anything actually moved. */
    public record Step(int x, int z, boolean moved) {}

    /**
     * Moves the Ball toward the tower until it is {@link #TRAIL_DISTANCE} away, by at most
     * {@code maxStep} blocks. Inside the trail distance nothing is issued at all.
     */
    public static Step step(int ballX, int ballZ, double towerX, double towerZ, double maxStep) {
        double dx = towerX - ballX;
        double dz = towerZ - ballZ;
        double gap = Math.hypot(dx, dz);
        // Inside the trail distance the Ball stays put, so the tower can never pull it closer than
        // 600. This also keeps gap above zero for the divisions below.
        if (gap <= TRAIL_DISTANCE) {
            return new Step(ballX, ballZ, false);
        }
        double wanted = gap - TRAIL_DISTANCE;
        // A negative maxStep counts as zero, which the settled check then turns into no movement.
        double travel = Math.min(wanted, Math.max(0.0, maxStep));
        // Travels under half a block are dropped, so no move is issued that would round back to
        // the same block.
        if (travel < SETTLED) {
            return new Step(ballX, ballZ, false);
        }
        // Example: Ball at (0, 0), tower at (1000, 0), maxStep 50 gives gap 1000, wanted 400,
        // travel 50, and a Step of (50, 0, moved).
        double nx = ballX + (dx / gap) * travel;
        double nz = ballZ + (dz / gap) * travel;
        return new Step((int) Math.round(nx), (int) Math.round(nz), true);
    }

    /**
     * Tow speed for a given Battle Power: zero below the minimum, otherwise {@code referenceSpeed}
     * scaled with the square root of the power relative to {@code reference}.
     */
    public static double towSpeed(double battlePower, double minimum, double reference, double referenceSpeed) {
        // The negated test also returns zero for a NaN Battle Power, and a negative minimum
        // disables towing entirely.
        if (!(battlePower >= minimum) || minimum < 0.0) {
            return 0.0;
        }
        if (!(reference > 0.0 && referenceSpeed > 0.0)) {
            return 0.0;
        }
        // Example: four times the reference power gives twice referenceSpeed.
        return referenceSpeed * Math.sqrt(battlePower / reference);
    }

    /** True when the space-plane point is at least {@code clearance} away from every planet. */
    public static boolean legal(int x, int z, Map<?, SpaceMap.Pos> planets, double clearance) {
        // With the same point as start and end, before equals after, so the escape rule never
        // applies and any point inside a clearance zone fails.
        return legalStep(x, z, x, z, planets, clearance);
    }

    /**
     * Like {@link #legal(int, int, Map, double)}, but also allows a move that starts inside a
     * planet's clearance zone as long as it ends strictly further away from that planet.
     */
    public static boolean legalStep(int fromX, int fromZ, int toX, int toZ,
            Map<?, SpaceMap.Pos> planets, double clearance) {
        // A null map means there are no planets, so every point and move is legal.
        if (planets == null) {
            return true;
        }
        for (SpaceMap.Pos planet : planets.values()) {
            double after = Math.hypot((double) toX - planet.x(), (double) toZ - planet.z());
            if (after >= clearance) {
                continue;
            }
            // Already inside: allowed only when the point gets strictly further away.
            double before = Math.hypot((double) fromX - planet.x(), (double) fromZ - planet.z());
            // A move that enters a zone from outside, or goes deeper into one, is refused. Every
            // planet is checked, so escaping one zone does not excuse entering another.
            if (before < clearance && after > before) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * True when exactly {@code requiredCount} Balls are present and every pair of them lies within
     * {@code maxSpread} of each other (see {@link #gatherRadius}).
     */
    public static boolean gathered(Map<?, SpaceMap.Pos> balls, int requiredCount,
            double maxSpread) {
        // A null map or a wrong count fails. With a count of 0 or 1 there are no pairs, so a
        // matching size is enough.
        if (balls == null || balls.size() != requiredCount) {
            return false;
        }
        SpaceMap.Pos[] all = balls.values().toArray(new SpaceMap.Pos[0]);
        for (int i = 0; i < all.length; i++) {
            for (int j = i + 1; j < all.length; j++) {
                double dx = (double) all[i].x() - all[j].x();
                double dz = (double) all[i].z() - all[j].z();
                if (Math.hypot(dx, dz) > maxSpread) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The reach used to call the Balls "gathered": twice the Ball scale plus a buffer, each floored at zero. */
    public static double gatherRadius(double ballScale, double buffer) {
        // Example: scale 100 and buffer 50 give 250. Negative inputs count as zero.
        return Math.max(0.0, ballScale) * 2.0 + Math.max(0.0, buffer);
    }
}
