package com.taltetia.dmzplus.space.autopilot;

import java.util.Optional;
import java.util.OptionalInt;

/**
 * The geometry of a cruise: a straight line from where the pod is to the target, flown at a fixed
 * speed. Plain arithmetic with no game types.
 */
public final class AutopilotMath {

    /** The server's tick rate. Cruise speed is per second; a step is per tick. */
    private static final double TPS = 20.0;

    private AutopilotMath() {}

    /**
     * A unit vector from one position to another.
     *
     * @param x the unit component along X
     * @param y the unit component along Y
     * @param z the unit component along Z
     */
    public record Heading(double x, double y, double z) {}

    /**
     * The direction from {@code from} to {@code to}, or nothing when they coincide or the distance
     * is not finite.
     */
    public static Optional<Heading> heading(
        double fromX,
        double fromY,
        double fromZ,
        double toX,
        double toY,
        double toZ
    ) {
        double dx = toX - fromX;
        double dy = toY - fromY;
        double dz = toZ - fromZ;

        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

        // "length > 0" is false for a NaN length, so malformed coordinates yield no heading.
        if (!(length > 0.0) || !Double.isFinite(length)) {
            return Optional.empty();
        }

        return Optional.of(new Heading(dx / length, dy / length, dz / length));
    }

    /** Straight-line distance between two points. */
    public static double distance(
        double fromX,
        double fromY,
        double fromZ,
        double toX,
        double toY,
        double toZ
    ) {
        double dx = toX - fromX;
        double dy = toY - fromY;
        double dz = toZ - fromZ;

        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Converts a speed in blocks per second to blocks per tick. */
    public static double perTick(double blocksPerSecond) {
        // With TPS 20, 40 blocks per second gives 2 blocks per tick.
        return blocksPerSecond / TPS;
    }

    /**
     * The distance to travel this tick, capped so the pod lands on the target instead of passing it.
     * Negative inputs count as zero.
     */
    public static double step(double distanceRemaining, double perTick) {
        // perTick 2 with 1.5 remaining gives 1.5; a remaining distance of -3 gives 0.
        return Math.min(Math.max(perTick, 0.0), Math.max(distanceRemaining, 0.0));
    }

    /**
     * Estimated travel time in whole seconds, rounded up.
     *
     * <p>Empty when the speed is not positive and finite; zero when nothing remains or the distance
     * is not finite.
     */
    public static OptionalInt etaSeconds(double distanceRemaining, double flightBlocksPerSecond) {
        // Written as !(x > 0) so a NaN speed also gives empty.
        if (!(flightBlocksPerSecond > 0.0) || !Double.isFinite(flightBlocksPerSecond)) {
            return OptionalInt.empty();
        }

        if (!(distanceRemaining > 0.0) || !Double.isFinite(distanceRemaining)) {
            return OptionalInt.of(0);
        }

        // Rounds up: 100 blocks at 30 per second is 3.33, giving 4. Very large quotients saturate
        // at Integer.MAX_VALUE when cast.
        return OptionalInt.of((int) Math.ceil(distanceRemaining / flightBlocksPerSecond));
    }

    /**
     * Whether the remaining distance is within the capture radius; a negative radius counts as zero.
     *
     * @param distanceRemaining the distance still to go
     * @param captureRadius the stop distance
     */
    public static boolean withinCapture(double distanceRemaining, double captureRadius) {
        // Inclusive: a pod exactly at the radius counts as within.
        return distanceRemaining <= Math.max(captureRadius, 0.0);
    }
}
