package com.taltetia.dmzplus.space.autopilot;

/**
 * What the autopilot does this tick.
 */
public enum AutopilotLeg {
    /** Climb out of the current layer. */
    CLIMB,

    /** Fly toward the destination's target position. */
    CRUISE,
    /** Descend to the layer below. */
    DESCEND,
    /** The destination has been reached. */
    ARRIVED,
    /** No usable way onward. */
    UNREACHABLE
}
