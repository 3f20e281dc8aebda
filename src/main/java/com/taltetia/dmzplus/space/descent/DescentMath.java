package com.taltetia.dmzplus.space.descent;

import com.taltetia.dmzplus.space.ascension.Layer;

/**
 * The descent, as pure functions, kept apart from the handler so the rate can
 * be tested without a server.
 */
public final class DescentMath {

    private DescentMath() {}

    /** Whether a pod in this layer can come down. */
    public static boolean canDescendFrom(Layer layer) {
        return switch (layer) {
            // The switch has no default, so a new Layer constant will not compile until it is
            // given a place here.
            case ORBIT, SURFACE -> true;
            case DEEP_SPACE, UNKNOWN -> false;
        };
    }

    /** Whether the hull has reached the hover height. */
    public static boolean arrived(double distanceToGround, double hoverHeight) {
        // Being at or below the hover height both count as arrived, so a pod that overshoots also
        // stops.
        return distanceToGround - hoverHeight <= 0.0;
    }

    /**
     * The downward speed to command at a given height above the ground.
     *
     * Returns at most {@code maxSpeed}, and 0 once the pod is at the hover
     * height. Inside the brake band it scales linearly with the distance left,
     * so the last stretch is a steady approach rather than a step.
     */
    public static double speedAt(double distanceToGround, double maxSpeed,
                                 double brakeDistance, double hoverHeight) {
        if (arrived(distanceToGround, hoverHeight)) return 0.0;
        // A brake distance of zero or below turns braking off, leaving full speed until arrival.
        if (brakeDistance <= 0.0) return maxSpeed;

        double remaining = distanceToGround - hoverHeight;
        // Example: max 2, brake 10, hover 3, height 8 gives remaining 5, factor 0.5, speed 1.0.
        double factor = Math.min(1.0, remaining / brakeDistance);
        return maxSpeed * factor;
    }

    /**
     * Whether the descent should continue at all, given what can end it besides
     * reaching the ground.
     */
    public static boolean shouldContinue(boolean stillRidingPod, boolean tookDamage,
                                         boolean arrived) {
        return stillRidingPod && !tookDamage && !arrived;
    }
}
