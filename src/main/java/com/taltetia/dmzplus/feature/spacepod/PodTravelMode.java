package com.taltetia.dmzplus.feature.spacepod;

/**
 * How space-pod travel behaves. Ignored while space integration is disabled.
 */
public enum PodTravelMode {
    /** Pod travel is refused outright (always-instant legs excepted). */
    DISABLED,
    /** The pod sets an autopilot course instead of teleporting. */
    AUTOPILOT,
    /** Relocate the player on the spot, no transit. */
    INSTANT
}
