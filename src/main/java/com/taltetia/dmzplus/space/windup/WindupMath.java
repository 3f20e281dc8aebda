package com.taltetia.dmzplus.space.windup;

/**
 * Pure deep-space windup / inertia math. No Minecraft dependencies.
 *
 * <p>Flight windup uses <b>flight time</b>: speed climbs from DMZ's free-flight cap to a
 * Fly-skill-scaled max over a configurable number of seconds.
 */
public final class WindupMath {

    private static final double TPS = 20.0D;

    private static final double POD_SPEED_FACTOR = 0.45D;

    /** DMZ baseline free-flight cap at zero Fly skill, in blocks/tick. */
    private static final double DMZ_NORMAL_MAX_SPEED = 0.6D;

    /** The {@code fly_speed} attribute base DMZ keys the cap off. */
    private static final double DMZ_BASE_FLY_ATTRIBUTE = 0.35D;

    /** DMZ Fly skill bonus: normal max = base * (1 + 0.2 * flyLevel). */
    private static final double DMZ_LEVEL_STEP = 0.2D;

    /** DMZ's sprint-to-normal flight speed ratio; the configured max is divided by it. */
    public static final double DMZ_SPRINT_RATIO = 1.7500000000000002D;

    private WindupMath() {
    }

    /**
     * DMZ's free-flight cap at the given Fly skill level, scaled by the live {@code fly_speed}
     * value and converted to blocks per second. This is what the windup ramp <i>launches from</i>.
     */
    public static double dmzNormalCap(int flyLevel, double flySpeedAttribute) {
        // Example: Fly level 5 at attribute 0.35 gives 0.6 * 2 * 1 * 20 = 24 blocks/s; attribute
        // 0.7 doubles it to 48.
        return DMZ_NORMAL_MAX_SPEED * (1.0D + DMZ_LEVEL_STEP * flyLevel) * (flySpeedAttribute / DMZ_BASE_FLY_ATTRIBUTE) * TPS;
    }

    /** Advances a windup factor by one tick, reaching 1.0 after {@code secondsToMax} seconds. */
    public static double advance(double factor, int secondsToMax) {
        // Zero or negative means instant max and avoids dividing by zero.
        if (secondsToMax <= 0) {
            return 1.0D;
        }
        // Example: 5 seconds gives a step of 0.01, reaching 1.0 after 100 ticks; clamped there.
        return Math.min(1.0D, factor + 1.0D / (secondsToMax * TPS));
    }

    /** Resets a windup factor to the base (slow) end. */
    public static double reset() {
        return 0.0D;
    }

    /**
     * Flight windup factor carried to the next tick. It advances while {@code thrusting}, and
     * resets once the player has been idle for {@code graceTicks} consecutive ticks, so a short
     * pause does not zero progress.
     */
    public static double flightTick(double factor, boolean thrusting, int consecutiveIdleTicks, int graceTicks, int secondsToMax) {
        if (thrusting) return advance(factor, secondsToMax);
        // With a grace of 5, the factor is held through four idle ticks and reset on the fifth.
        return consecutiveIdleTicks >= graceTicks ? reset() : factor;
    }

    /**
     * The Fly-skill-scaled windup cruise cap. Scales {@code configuredMax} (divided by the sprint
     * ratio) by the Fly skill level ratio, and never undercuts the live DMZ cap.
     * @param maxFlyLevel the skill's max level; {@code <= 0} returns {@code liveCap}.
     */
    public static double effectiveMax(double configuredMax, int flyLevel, int maxFlyLevel, double liveCap) {
        // Guards the division below and keeps the DMZ cap when the skill has no usable max.
        if (maxFlyLevel <= 0) return liveCap;
        // Example: max 70, level 5 of 10: 70 / 1.75 = 40, times 0.5 = 20; against a live cap of 24
        // the result is 24.
        double scaled = (configuredMax / DMZ_SPRINT_RATIO) * flyLevel / (double) maxFlyLevel;
        return Math.max(liveCap, scaled);
    }

    /**
     * MULTIPLY_TOTAL modifier amount giving the ramp from the live cap to {@code effectiveMax}:
     * 0 at {@code t=0} and {@code effectiveMax/liveCap - 1} at {@code t=1}.
     * Returns 0 (no modifier) when the cap is not positive or the max doesn't exceed it.
     */
    public static double flightModifier(double effectiveMax, double liveCap, double t) {
        if (liveCap <= 0.0D) return 0.0D;
        double requiredScale = effectiveMax / liveCap;
        if (requiredScale <= 1.0D) return 0.0D;
        // MULTIPLY_TOTAL scales by 1 + amount. Example: max 48, cap 24, t 0.5 gives 0.5, so 24
        // becomes 36.
        return (requiredScale - 1.0D) * t;
    }

    /** Ship speed in blocks/second: lerp base&rarr;max over the factor. */
    public static double podSpeed(double baseBlocksPerSecond, double maxBlocksPerSecond, double factor) {
        // Factor 0 gives base, 1 gives max; base 10, max 40, factor 0.5 gives 25.
        return baseBlocksPerSecond + (maxBlocksPerSecond - baseBlocksPerSecond) * factor;
    }

    /** Converts a blocks-per-second ship speed to the {@code movement_speed} attribute value. */
    public static double podAttribute(double blocksPerSecond) {
        // Example: 18 blocks/s gives an attribute value of 2.0.
        return blocksPerSecond / 9.0D;
    }
}
