package com.taltetia.dmzplus.feature.spacepod;

import com.taltetia.dmzplus.feature.it.ItRestriction;

import java.util.Set;

/**
 * Pure decision: what should happen when a player takes the Space Pod toward a
 * destination. Kept free of Minecraft types; the hook maps the decision onto
 * cancel/send calls.
 */
public final class PodGate {
    private PodGate() {}

    public enum Decision {
        ALLOWED,
        /** Crosses a restricted dimension boundary — refused outright. */
        BLOCKED_RESTRICTED,
        /** Entry to the HTC via the pod is switched off. */
        HTC_POD_ENTRY_DISABLED,
        /** Entry to the HTC with HBTC on and the pod entry on — run the key gate. */
        HTC_ENTRY_GATE,
        /** Space travel mode is set to disabled. */
        BLOCKED_TRAVEL_DISABLED,
        /** Travel is allowed, but the transit runs as an engaged autopilot course. */
        AUTOPILOT_COURSE
    }

    /**
     * {@code sourceDimension} may be null when the current dimension key could
     * not be read; then only the target is checked against the lists. The gates
     * stack in a fixed order: restricted block, then the HTC entry gates, then
     * space travel — with the always-instant list letting a leg past the travel
     * mode.
     */
    public static Decision decide(String sourceDimension, String targetDimension,
                                  Set<String> restrictedDimensions, String htcDimensionId,
                                  boolean hbtcEnabled, boolean allowSpacePod,
                                  boolean spaceEnabled, PodTravelMode mode,
                                  Set<String> alwaysInstant) {
        // A leg that stays in the same dimension passes before any list, HTC or mode check, so it
        // is never blocked or turned into an autopilot course.
        if (targetDimension.equals(sourceDimension)) return Decision.ALLOWED;
        // With no readable source only the target is matched against the restricted list;
        // otherwise ItRestriction decides from both endpoints.
        boolean crosses = sourceDimension == null
                ? restrictedDimensions.contains(targetDimension)
                : ItRestriction.isBlocked(sourceDimension, targetDimension, restrictedDimensions);
        if (crosses) return Decision.BLOCKED_RESTRICTED;
        // The HTC gates come before the travel mode, so with HBTC on, a pod leg into the HTC is
        // decided here even when the mode is DISABLED or AUTOPILOT.
        if (hbtcEnabled && targetDimension.equals(htcDimensionId)) {
            return allowSpacePod ? Decision.HTC_ENTRY_GATE : Decision.HTC_POD_ENTRY_DISABLED;
        }
        // Always-instant legs skip the travel mode only while space is enabled; with space off,
        // the final ALLOWED lets them through anyway.
        if (spaceEnabled && crossesAlwaysInstant(sourceDimension, targetDimension, alwaysInstant)) {
            return Decision.ALLOWED;
        }
        if (spaceEnabled) {
            // mode must be non-null while space is enabled, since a switch on null throws; INSTANT
            // falls through to ALLOWED.
            switch (mode) {
                case DISABLED:
                    return Decision.BLOCKED_TRAVEL_DISABLED;
                case AUTOPILOT:
                    return Decision.AUTOPILOT_COURSE;
                case INSTANT:
                    break;
            }
        }
        return Decision.ALLOWED;
    }

    /** Either endpoint on the always-instant list allows the leg (null source: target only). */
    private static boolean crossesAlwaysInstant(String sourceDimension, String targetDimension,
                                                Set<String> alwaysInstant) {
        return sourceDimension == null
                ? alwaysInstant.contains(targetDimension)
                : ItRestriction.touches(sourceDimension, targetDimension, alwaysInstant);
    }
}
