/*
 * Computes a pod rider's seat height and tells whether the rider has moved far enough from that
 * seat to be put back.
 */
package com.taltetia.dmzplus.space.pod;

public final class PodRiderPinMath {

    private static final double TOLERANCE_SQR = 1.0E-4D;

    private PodRiderPinMath() {}

    public static double seatY(double podY, double passengersRidingOffset, double riderRidingOffset) {
        return podY + passengersRidingOffset + riderRidingOffset;
    }

    public static boolean needsRepin(double podX, double seatY, double podZ,
                                     double riderX, double riderY, double riderZ) {
        double dx = riderX - podX;
        double dy = riderY - seatY;
        double dz = riderZ - podZ;
        // Compares against a squared tolerance of 1.0E-4, so a straight-line drift of more than
        // 0.01 blocks calls for a repin.
        return dx * dx + dy * dy + dz * dz > TOLERANCE_SQR;
    }
}
