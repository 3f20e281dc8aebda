/*
 * Pure rules that HazardVisuals applies: which visual a hazard gets, and the freeze thresholds and
 * decay. They also say when visual fire may be set or cleared, based on whether the player already
 * burns visually and whether that fire carries the ownership mark.
 */
package com.taltetia.dmzplus.space.survival;

public final class HazardVisualRule {

    private static final int TICKS_REQUIRED_TO_FREEZE = 140;

    private static final int DECAY_PER_TICK = 2;

    private HazardVisualRule() {}

    public enum Visual {

        NONE,

        FIRE,

        FROST
    }

    public static int frostTicks() {
        // One tick below the freeze threshold, so dealsFreezeDamage is false at this value.
        return TICKS_REQUIRED_TO_FREEZE - 1;
    }

    public static boolean dealsFreezeDamage(int ticksFrozen) {
        return ticksFrozen >= TICKS_REQUIRED_TO_FREEZE;
    }

    public static int decay(int ticksFrozen, int elapsedTicks) {
        // Clamped at 0: 100 frozen ticks after 30 elapsed gives max(0, 40) = 40, and after 60
        // elapsed gives 0.
        return Math.max(0, ticksFrozen - DECAY_PER_TICK * elapsedTicks);
    }

    public static Visual visualFor(boolean overHeatCeiling, boolean underColdFloor) {
        // Heat wins when both flags are set.
        if (overHeatCeiling) return Visual.FIRE;
        if (underColdFloor) return Visual.FROST;
        return Visual.NONE;
    }

    public static boolean selfHeals(Visual visual) {
        return visual != Visual.FIRE;
    }

    public static boolean mayShowFire(boolean hasVisualFire, boolean markedByUs) {
        // Fire may be shown over no fire or over marked fire; unmarked fire from another source
        // blocks it.
        return !hasVisualFire || markedByUs;
    }

    public static boolean releasesFire(Visual was, Visual wanted) {
        return was == Visual.FIRE && wanted != Visual.FIRE;
    }

    public static boolean shouldClearFire(boolean hasVisualFire, boolean markedByUs) {
        return hasVisualFire && markedByUs;
    }

    public static boolean shouldClearStrandedFire(boolean hasVisualFire, boolean markedByUs,
                                                  boolean alreadyTracked) {
        // Also requires the player to be untracked, so fire that is still being shown is not
        // cleared.
        return shouldClearFire(hasVisualFire, markedByUs) && !alreadyTracked;
    }
}
