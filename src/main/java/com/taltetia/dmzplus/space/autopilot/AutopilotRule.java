package com.taltetia.dmzplus.space.autopilot;

import com.taltetia.dmzplus.space.PodManoeuvre;
import com.taltetia.dmzplus.space.ascension.Layer;

/**
 * Pure rules of an autopilot course: which leg the pod flies, which manoeuvre
 * that leg runs, and what may be captured on the way.
 */
public final class AutopilotRule {

    private AutopilotRule() {}

    /**
     * The leg the pod flies from {@code layer}, once the destination is known.
     *
     * <p>{@code inDestinationOrbit}: when the pod is already in orbit over the
     * destination, it descends from where it is instead of climbing again.
     */
    public static AutopilotLeg legFor(Layer layer, boolean onDestination, boolean inDestinationOrbit) {
        // The switch covers every Layer, so adding a layer will not compile until it is given a
        // leg here. A pod in orbit over another body climbs to deep space first.
        return switch (layer) {
            case SURFACE -> onDestination ? AutopilotLeg.ARRIVED : AutopilotLeg.CLIMB;
            case ORBIT -> inDestinationOrbit ? AutopilotLeg.DESCEND : AutopilotLeg.CLIMB;
            case DEEP_SPACE -> AutopilotLeg.CRUISE;
            // No known route from an unknown layer.
            case UNKNOWN -> AutopilotLeg.UNREACHABLE;
        };
    }

    /** The manoeuvre the pod runs while holding {@code leg}. */
    public static PodManoeuvre manoeuvreFor(AutopilotLeg leg) {
        return switch (leg) {
            case CLIMB -> PodManoeuvre.LAUNCH;
            case CRUISE -> PodManoeuvre.CRUISE;
            case DESCEND -> PodManoeuvre.DESCEND;
            case ARRIVED, UNREACHABLE -> PodManoeuvre.NONE;
        };
    }

    /**
     * Whether holding {@code leg} ends the autopilot's cruise: every leg but
     * the cruise itself does.
     */
    public static boolean retiresCruise(AutopilotLeg leg) {
        // ARRIVED, UNREACHABLE, CLIMB and DESCEND all return true, so only a CRUISE leg keeps the
        // cruise running.
        return leg != AutopilotLeg.CRUISE;
    }

    /**
     * Whether {@code body} may be captured while the pod is on course for
     * {@code destination}.
     *
     * <p>{@code null} is not refusal: then we are not on an autopilot course at
     * all, and every body is a possible stop.
     */
    public static boolean capturableDuringCourse(String destination, String body) {
        // With a destination set, only that exact body passes, and a null body is refused.
        return destination == null || destination.equals(body);
    }
}
