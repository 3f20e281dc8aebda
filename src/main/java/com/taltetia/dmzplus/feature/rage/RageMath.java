package com.taltetia.dmzplus.feature.rage;

/**
 * Pure Rage timing/strength math, kept free of Minecraft types. The event layer only passes
 * inputs here.
 */
public final class RageMath {

    private RageMath() {}

    /** The tunable Rage settings passed into the functions below. */
    public record Tuning(double multiplier, int holdTicks, int decayTicks, int cooldownTicks) {}

    /**
     * The player's personal release cap: 50, raised by 5 per {@code potentialunlock} level.
     */
    public static int personalCap(int potentialUnlockLevel) {
        // Negative levels count as 0. Example: level 3 gives 65.
        return 50 + Math.max(0, potentialUnlockLevel) * 5;
    }

    /**
     * The release ceiling a Rage trigger boosts to: the personal cap times the multiplier, rounded.
     */
    public static int rageCeiling(int personalCap, double multiplier) {
        // Example: cap 55 times 1.5 is 82.5, which rounds to 83.
        return (int) Math.round(personalCap * multiplier);
    }

    /**
     * The powerRelease value to write at {@code elapsedTicks} into a Rage: held at the ceiling for
     * {@code holdTicks}, then interpolated to the floor over {@code decayTicks}, then the floor.
     * {@code decayTicks <= 0} is an instant rollback once the hold elapses.
     */
    public static int releaseAt(long elapsedTicks, int ceiling, int floor, int holdTicks, int decayTicks) {
        if (elapsedTicks < holdTicks) return ceiling;

        long intoDecay = elapsedTicks - holdTicks;
        if (decayTicks <= 0 || intoDecay >= decayTicks) return floor;

        double t = (double) intoDecay / (double) decayTicks;
        // Linear, rounded to nearest. Example: ceiling 100, floor 40, decay 60, 15 ticks in: t is
        // 0.25, giving 85.
        return (int) Math.round(ceiling - (ceiling - floor) * t);
    }

    /** Whether a Rage has fully settled and can be released from tracking. */
    public static boolean expired(long elapsedTicks, int holdTicks, int decayTicks) {
        // Widening before the add keeps a large hold plus decay from overflowing int.
        return elapsedTicks >= (long) holdTicks + decayTicks;
    }

    /**
     * Keep the cooldown longer than the hold plus decay window, so a new Rage cannot start before
     * the previous one has ended.
     */
    public static int clampCooldownTicks(int cooldownTicks, int holdTicks, int decayTicks) {
        int floor = holdTicks + decayTicks;
        // Example: hold 100 and decay 200 raise a cooldown of 250 to 301; a cooldown of 400 is
        // kept.
        return cooldownTicks <= floor ? floor + 1 : cooldownTicks;
    }
}
