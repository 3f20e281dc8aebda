package com.taltetia.dmzplus.space.destruction;

/**
 * The planet-cracker's impact, frame by frame.
 *
 * <p>The world shakes harder as the blast nears; the impact shakes it again
 * and fades; the sky goes fully white for a short hold, then fades back while
 * the fireball burns out.
 *
 * <p>Pure arithmetic on a ticks-since-death clock, so it is unit-testable
 * without a client level.
 */
public final class ImpactMath {

    /** When the impact lands, in ticks after the death. */
    public static final long IMPACT_TICKS = 3L;

    /** How long the full white is held after the impact, in ticks. */
    public static final long FLASH_HOLD_TICKS = 3L;

    /** The fade-out after the hold, in ticks. */
    public static final long FLASH_TICKS = 16L;

    /** The fireball's lifetime, and the length of the impact shake, in ticks. */
    public static final long FIREBALL_TICKS = 40L;

    private ImpactMath() {}

    /**
     * How hard the world is shaking, 0..1, in the climb into the impact: it
     * builds over the last {@code shakeTicks}, hardest just before the blast.
     *
     * @param shakeTicks the countdown before the impact, or {@code <= 0} for none
     */
    public static float countdownShake(long ticksRemaining, long shakeTicks) {
        // For example, with shakeTicks 20, 10 ticks left gives 0.5⁴ = 0.0625, and 2 left gives
        // 0.9⁴ ≈ 0.66. A negative remainder counts as 0, which gives full shake.
        if (shakeTicks <= 0 || ticksRemaining >= shakeTicks) {
            return 0f;
        }
        float into = 1f - (float) Math.max(0, ticksRemaining) / shakeTicks;
        return clamp01(into * into * into * into); // late quartic: violent at the end
    }

    /**
     * How hard the world is shaking at {@code ticksSinceDeath}, 0..1 &mdash;
     * from the impact for {@link #FIREBALL_TICKS}, hardest at the impact and
     * then fading.
     */
    public static float impactShake(long ticksSinceDeath) {
        if (ticksSinceDeath < 0 || ticksSinceDeath < IMPACT_TICKS) {
            return 0f;
        }
        // Shakes from tick 3 to tick 42. For example, tick 23 is 20 into the shake, which gives
        // 0.5² = 0.25.
        long into = ticksSinceDeath - IMPACT_TICKS;
        if (into >= FIREBALL_TICKS) {
            return 0f;
        }
        float left = 1f - into / (float) FIREBALL_TICKS;
        return clamp01(left * left);
    }

    /**
     * The whiteout, 0..1 (0 = a clear sky, 1 = whiteout): full white from the
     * impact for {@link #FLASH_HOLD_TICKS}, then a quadratic fade over
     * {@link #FLASH_TICKS}.
     */
    public static float flash(long ticksSinceDeath) {
        if (ticksSinceDeath < IMPACT_TICKS) {
            return 0f;
        }
        // Full white on ticks 3–5, then a fade on ticks 6–21. For example, tick 14 is 8 into the
        // fade, which gives 0.25. Tick 22 and later are clear.
        long into = ticksSinceDeath - IMPACT_TICKS;
        if (into < FLASH_HOLD_TICKS) {
            return 1f;
        }
        into -= FLASH_HOLD_TICKS;
        if (into >= FLASH_TICKS) {
            return 0f;
        }
        float left = 1f - into / (float) FLASH_TICKS;
        return clamp01(left * left);
    }

    /**
     * The fireball's life, 0..1 (how much of it is spent); {@code -1} when
     * it has not been born, or has finished burning.
     */
    public static float fireball(long ticksSinceDeath) {
        // This clock starts at the death, not the impact, so the fireball ends on tick 39, before
        // the shake does.
        if (ticksSinceDeath < 0 || ticksSinceDeath >= FIREBALL_TICKS) {
            return -1f;
        }
        return clamp01(ticksSinceDeath / (float) FIREBALL_TICKS);
    }

    /** Whether the blast cue is due: during the first 20 ticks after the death. */
    public static boolean shouldPlayBoom(long ticksSinceDeath) {
        // Opens at the death, 3 ticks before the impact.
        return ticksSinceDeath >= 0 && ticksSinceDeath < 20;
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : Math.min(v, 1f);
    }
}
