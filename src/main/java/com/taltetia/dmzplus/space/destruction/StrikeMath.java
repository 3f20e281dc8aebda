package com.taltetia.dmzplus.space.destruction;

/**
 * Pure strike resolution for planet destruction - no Minecraft or Forge dependency.
 *
 * <p>A strike's <em>power</em> settles whether it is tracked at all; the downward distance it is
 * then observed to fall decides whether it lands.</p>
 */
public final class StrikeMath {

    private StrikeMath() {
    }

    /**
     * The strength of a planet strike: {@code damageMultiplier × outputMultiplier ×
     * chargeMultiplier × attackerPower}.
     *
     * @param damageMultiplier the attack's actual damage multiplier
     * @param outputMultiplier the attack's output multiplier
     * @param chargeMultiplier the charge factor of the shot
     * @param attackerPower    the attacker's current Ki Power
     * @return the strike power, or {@code 0} when any input is non-positive
     */
    public static double strikePower(double damageMultiplier, double outputMultiplier,
                                     double chargeMultiplier, double attackerPower) {
        // Any non-positive factor yields 0, so two negative factors cannot multiply into a
        // positive power.
        if (damageMultiplier <= 0 || outputMultiplier <= 0
                || chargeMultiplier <= 0 || attackerPower <= 0) {
            return 0;
        }
        // For example, 1.5 × 2 × 3 × 100 gives 900.
        return damageMultiplier * outputMultiplier * chargeMultiplier * attackerPower;
    }

    /**
     * Does a strike's power clear the configured bar? Strictly positive <em>and</em>
     * at-or-above the minimum.
     */
    public static boolean qualifies(double power, double minPower) {
        // The positive check means that a minimum of 0 or below still rejects a zero power.
        return power > 0 && power >= minPower;
    }

    /**
     * Is the player aiming steeply enough downward?
     *
     * @param pitchDegrees Minecraft pitch: {@code 0} = level, {@code 90} = straight down,
     *                     negative = upward
     * @param minPitch     minimum pitch required
     */
    public static boolean aimedDownward(double pitchDegrees, double minPitch) {
        // The test is inclusive: with a minimum of 60, a pitch of 60 passes and 59.9 fails.
        return pitchDegrees >= minPitch;
    }

    /** Ticks left until the deadline; never negative. */
    public static long ticksRemaining(long deadline, long gameTime) {
        return Math.max(0, deadline - gameTime);
    }

    /** Has the countdown run out? Inclusive of the deadline tick. */
    public static boolean expired(long deadline, long gameTime) {
        return gameTime >= deadline;
    }

    /**
     * Is a warning due at this many seconds remaining? Every second in the final ten, every
     * five seconds up to a minute, every ten seconds beyond that; never at zero or below.
     */
    public static boolean shouldWarn(long secondsRemaining) {
        if (secondsRemaining <= 0) return false;
        if (secondsRemaining <= 10) return true;
        // For example, 45 and 60 warn and 43 does not. Above a minute, 70 warns and 65 does not.
        if (secondsRemaining <= 60) return secondsRemaining % 5 == 0;
        return secondsRemaining % 10 == 0;
    }

    /**
     * Which frame of an animation atlas to show at this point in the countdown. Each frame owns
     * an equal slice of the whole window; out-of-range inputs saturate.
     *
     * @param ticksRemaining ticks left on the whole countdown
     * @param totalTicks     the whole window being animated over
     * @param frames         frames in the atlas
     */
    public static int animationFrame(long ticksRemaining, long totalTicks, int frames) {
        if (frames <= 1 || totalTicks <= 0) return 0;
        long remaining = Math.max(0, ticksRemaining);
        // A remaining count above the total clamps elapsed to 0, which shows frame 0.
        long elapsed = Math.max(0, totalTicks - remaining);
        // Integer slicing, clamped: at the deadline elapsed == total would index one past the end.
        long frame = (elapsed * frames) / totalTicks;
        return (int) Math.min(frames - 1, frame);
    }

    /** The horizontal UV of a frame's left/right edge in an atlas cut into equal columns. */
    public static float frameU0(int frame, int frames) {
        // Frame 2 of 4 spans U 0.5 to 0.75. Out-of-range frames are clamped to the first or last
        // column.
        return frames <= 1 ? 0F : (float) clampFrame(frame, frames) / frames;
    }

    /**
     * The right edge is one column past U0, and a single-frame atlas spans the whole 0 to 1 range.
     */
    public static float frameU1(int frame, int frames) {
        return frames <= 1 ? 1F : (float) (clampFrame(frame, frames) + 1) / frames;
    }

    private static int clampFrame(int frame, int frames) {
        return Math.max(0, Math.min(frames - 1, frame));
    }
}
