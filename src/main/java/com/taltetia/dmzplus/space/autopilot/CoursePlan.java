package com.taltetia.dmzplus.space.autopilot;

import com.taltetia.dmzplus.space.ascension.Layer;

/**
 * Decides whether the helm may set a course for a destination picked from the
 * map, and where to portal to when it may.
 *
 * <p>A destination is flown to only when it shares <em>deep space</em> with
 * where you are.
 */
public final class CoursePlan {

    private CoursePlan() {}

    /** The destination's entry position. */
    public record Target(int x, int y, int z) {}

    /**
     * The first refusal that plan meets is the one reported, so the order of its checks decides
     * which reason the player sees.
     */
    public enum Refusal {
        NONE,
        /** Already standing there. */
        SAME_DIMENSION,
        /** No entry position is known for the destination. */
        NO_POSITION,
        /** The two dimensions share no deep space. */
        NO_SHARED_DEEP_SPACE,
        /** Launching is disabled and the pod is not in deep space. */
        LAUNCH_DISABLED,
        /** Descent is disabled and the destination has an orbit. */
        DESCENT_DISABLED,
        /** Ascension is disabled. */
        ASCENSION_DISABLED,
        /** The destination was destroyed. */
        DESTINATION_DESTROYED
    }

    /** Outcome: {@link #refusal} {@link Refusal#NONE none} and a {@link #target}, or a reason not. */
    public record Result(Refusal refusal, Target target) {

        public boolean allowed() {
            return refusal == Refusal.NONE;
        }

        /**
         * A refused result always has a null target, so read target() only after allowed() is
         * true.
         */
        static Result refused(Refusal refusal) {
            return new Result(refusal, null);
        }
    }

    /**
     * @param sourceDim           the dimension the helm sits in
     * @param targetDim           the destination's dimension
     * @param sourceDeepSpace     the deep space around where we are, or {@code null}
     * @param targetDeepSpace     the deep space around the destination, or {@code null}
     * @param targetPosition      the destination's entry position, or {@code null}
     * @param sourceLayer         the layer the pod sits on right now
     * @param destinationHasOrbit whether the target dimension has an orbit of its own
     * @param launchEnabled       whether launching is enabled
     * @param descentEnabled      whether descent is enabled
     */
    public static Result plan(String sourceDim, String targetDim,
                              String sourceDeepSpace, String targetDeepSpace,
                              Target targetPosition, Layer sourceLayer,
                              boolean destinationHasOrbit,
                              boolean launchEnabled, boolean descentEnabled) {
        // targetDim must not be null, or equals throws. A null sourceDim skips this refusal and
        // moves on to the next check.
        if (targetDim.equals(sourceDim)) return Result.refused(Refusal.SAME_DIMENSION);

        // Checked before the deep-space test, so a missing position is reported as such.
        if (targetPosition == null) return Result.refused(Refusal.NO_POSITION);

        // An unknown deep space on either side never authorises a crossing.
        if (sourceDeepSpace == null || targetDeepSpace == null
                || !sourceDeepSpace.equals(targetDeepSpace)) {
            return Result.refused(Refusal.NO_SHARED_DEEP_SPACE);
        }

        // Launching and descending may each be switched off.
        if (sourceLayer != Layer.DEEP_SPACE && !launchEnabled) {
            return Result.refused(Refusal.LAUNCH_DISABLED);
        }
        // This is checked whatever layer the pod is on. A destination with an orbit is refused
        // even when launching is allowed.
        if (destinationHasOrbit && !descentEnabled) {
            return Result.refused(Refusal.DESCENT_DISABLED);
        }

        // Only this path carries a target, and it is the non-null position checked above.
        return new Result(Refusal.NONE, targetPosition);
    }
}
