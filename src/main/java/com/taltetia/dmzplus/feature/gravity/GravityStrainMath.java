/*
 * Pure gravity strain formulas with no game state, driven by GravityStrain and the tick and event
 * code. Danger comes from either the resistance model (danger) or the mastery model
 * (masteryDanger). rampFactor turns danger above sustainableFraction into a curve that reaches 1
 * at danger 1 and scales stamina and health drain, while the suppress and band methods compare
 * danger against the Tuning thresholds. The mastery methods compute gain, banking caps, net
 * penalty and a TP multiplier from banked mastery.
 */
package com.taltetia.dmzplus.feature.gravity;

public final class GravityStrainMath {

    private GravityStrainMath() {
    }

    /**
     * Ordered by rising danger; band sets the cut points.
     */
    public enum Band {

        SAFE,

        STRAINED,

        CRITICAL,

        HARD_STOP
    }

    /**
     * sustainableFraction is the danger below which nothing happens, and regenSuppressionDanger is
     * the danger above which healing stops. enduranceSeconds and healthEnduranceSeconds are how
     * long full stamina or health lasts at ramp 1.
     */
    public record Tuning(
            double sustainableFraction,
            double enduranceSeconds,
            double curveExponent,
            double restDrainFactor,
            double healthEnduranceSeconds,
            double downedHealthDrainFactor,
            double regenSuppressionDanger) {
    }

    /**
     * The divisor is floored at 1, so a zero maxValue or ratio cannot divide by zero. Example: avg
     * 150, maxValue 1000, ratio 0.5, scale 10 gives 150/500*10 = 3.
     */
    public static double resistance(double avgEffectiveStats, int maxValue, double divisorRatio, double scale) {
        double divisor = Math.max(1.0, maxValue * divisorRatio);
        return (avgEffectiveStats / divisor) * scale;
    }

    /**
     * Gravity left after resistance, as a fraction of the hard stop threshold; 1 or more reaches
     * the hard stop. Returns 0 for gravity at or below 1 or a nonpositive threshold.
     */
    public static double danger(double gravityMultiplier, double resistance, double hardStopThreshold) {
        if (hardStopThreshold <= 0.0 || gravityMultiplier <= 1.0) {
            return 0.0;
        }
        return Math.max(0.0, gravityMultiplier - resistance) / hardStopThreshold;
    }

    /**
     * Excess danger above s, normalised by 1 - s and raised to curveExponent. Example: s 0.4,
     * danger 0.7, exponent 2 gives (0.3/0.6)^2 = 0.25, and danger 1 gives 1. Returning 0 when s is
     * 1 or more also keeps the denominator positive.
     */
    public static double rampFactor(double danger, Tuning t) {
        double s = t.sustainableFraction();
        if (s >= 1.0 || danger <= s) {
            return 0.0;
        }
        return Math.pow((danger - s) / (1.0 - s), t.curveExponent());
    }

    /**
     * At ramp 1 and load 1, full stamina drains in enduranceSeconds; load scales the drain
     * linearly and restDrainFactor scales it while resting. Example: max 200, endurance 50, ramp
     * 0.25, load 2 gives 4*0.25*2 = 2 per second.
     */
    public static double staminaDrainPerSecond(double maxStamina, double danger, double loadDrainMultiplier,
                                               boolean resting, Tuning t) {
        double ramp = rampFactor(danger, t);
        if (ramp <= 0.0 || maxStamina <= 0.0 || t.enduranceSeconds() <= 0.0) {
            return 0.0;
        }
        double drain = (maxStamina / t.enduranceSeconds()) * ramp * Math.max(0.0, loadDrainMultiplier);
        return resting ? drain * Math.max(0.0, t.restDrainFactor()) : drain;
    }

    /**
     * Same shape as stamina drain but with no load term, using healthEnduranceSeconds;
     * downedHealthDrainFactor applies while downed.
     */
    public static double healthDrainPerSecond(double maxHealth, double danger, boolean downed, Tuning t) {
        double ramp = rampFactor(danger, t);
        if (ramp <= 0.0 || maxHealth <= 0.0 || t.healthEnduranceSeconds() <= 0.0) {
            return 0.0;
        }
        double drain = (maxHealth / t.healthEnduranceSeconds()) * ramp;
        return downed ? drain * Math.max(0.0, t.downedHealthDrainFactor()) : drain;
    }

    /**
     * Above sustainableFraction regen is suppressed, except while resting with danger no higher
     * than regenSuppressionDanger.
     */
    public static boolean suppressStaminaRegen(double danger, boolean resting, Tuning t) {
        if (danger <= t.sustainableFraction()) {
            return false;
        }
        return !resting || !(danger <= t.regenSuppressionDanger());
    }

    public static boolean suppressHealing(double danger, Tuning t) {
        return danger > t.regenSuppressionDanger();
    }

    /**
     * HARD_STOP is checked first, so danger of 1 or more wins even if the tuning thresholds exceed
     * 1.
     */
    public static Band band(double danger, Tuning t) {
        if (danger >= 1.0) {
            return Band.HARD_STOP;
        }
        if (danger <= t.sustainableFraction()) {
            return Band.SAFE;
        }
        return danger <= t.regenSuppressionDanger() ? Band.STRAINED : Band.CRITICAL;
    }

    /**
     * Applies one second's drain and never drops below floor.
     */
    public static float nextHealth(float currentHealth, double drainPerSecond, float floor) {
        return (float) Math.max(floor, currentHealth - drainPerSecond);
    }

    /**
     * Health at 0 or below returns false, so a lethal drop is not treated as a knockdown;
     * otherwise it knocks down at or below the given fraction of max health.
     */
    public static boolean shouldKnockDown(float nextHealth, float maxHealth, double knockdownHealthPercent) {
        if (nextHealth <= 0.0f) {
            return false;
        }
        return nextHealth <= maxHealth * knockdownHealthPercent;
    }

    /**
     * Negative strength or multiplier count as 0. Example: strength 300, multiplier 2, 100
     * strength per resistance gives 6.
     */
    public static double strengthResistance(double baseStrength, double combinedMultiplier,
                                            double strengthPerResistance) {
        if (strengthPerResistance <= 0.0) {
            return 0.0;
        }
        return (Math.max(0.0, baseStrength) * Math.max(0.0, combinedMultiplier)) / strengthPerResistance;
    }

    /**
     * Additive mode sums the bonuses above 1, so form 2 and stack 1.5 give 1 + 1 + 0.5 = 2.5,
     * while multiplicative mode gives 3. Negative inputs are clamped to 0 first.
     */
    public static double combineFormMultipliers(double formMultiplier, double stackFormMultiplier, boolean multiplicative) {
        double form = Math.max(0.0, formMultiplier);
        double stack = Math.max(0.0, stackFormMultiplier);
        return multiplicative
                ? form * stack
                : Math.max(0.0, 1.0 + (form - 1.0) + (stack - 1.0));
    }

    public enum MasteryState { FORFEIT, ACCRUE }

    /**
     * Without the strength buffer, accrual follows danger above sustainableFraction; with it,
     * accrual needs only gravity above banked mastery, whatever the danger.
     */
    public static MasteryState masteryState(double gravity, double banked, double danger,
                                            double sustainableFraction, boolean strengthBufferEnabled) {
        if (!strengthBufferEnabled) {

            return danger <= sustainableFraction ? MasteryState.FORFEIT : MasteryState.ACCRUE;
        }
        return gravity <= banked ? MasteryState.FORFEIT : MasteryState.ACCRUE;
    }

    /**
     * pendingGain measured against the effective buffer, scaled by transformedFactor (floored at
     * 0) while transformed.
     */
    public static double masteryGainPerSecond(double gravity, double effectiveBuffer, double floorMastery,
                                              double gainRatePerSecond, double gainCurveExponent,
                                              double seconds, boolean transformed, double transformedFactor) {
        double gain = pendingGain(gravity, effectiveBuffer, floorMastery, gainRatePerSecond, gainCurveExponent, seconds);
        return transformed ? gain * Math.max(0.0, transformedFactor) : gain;
    }

    public static double effectiveBuffer(double banked, double strengthResistance) {
        return Math.max(0.0, banked) + Math.max(0.0, strengthResistance);
    }

    /**
     * Mastery below 1 counts as 1, so danger starts only for gravity above max(1, mastery).
     * Example: gravity 30, mastery 10, exponent 1.5, k 0.01 gives 20^1.5*0.01 ≈ 0.894.
     */
    public static double masteryDanger(double gravity, double bankedMastery, double k, double gapExponent) {

        if (gravity <= 1.0) {
            return 0.0;
        }
        double m = Math.max(1.0, bankedMastery);
        double gap = gravity - m;
        if (gap <= 0.0) {
            return 0.0;
        }
        return Math.pow(gap, Math.max(0.0, gapExponent)) * Math.max(0.0, k);
    }

    /**
     * The gap is measured from the larger of banked mastery and the floor (at least 1), shaped by
     * the curve exponent, then multiplied by rate and seconds. Example: gravity 20, banked 12,
     * floor 5, exponent 1, rate 0.1, 1 s gives 0.8.
     */
    public static double pendingGain(double gravity, double bankedMastery, double floorMastery,
                                     double gainRatePerSecond, double gainCurveExponent, double seconds) {
        double floor = Math.max(1.0, floorMastery);

        double gap = gravity - Math.max(floor, bankedMastery);
        if (gap <= 0.0) {
            return 0.0;
        }
        double shaped = Math.pow(gap, Math.max(0.0, gainCurveExponent));
        return shaped * Math.max(0.0, gainRatePerSecond) * Math.max(0.0, seconds);
    }

    /**
     * Pending gain cannot lift mastery past the peak gravity seen, and a banked value already
     * above the peak is kept; maxMastery applies last and also lowers a banked value above it.
     * Example: banked 10, pending 8, peak 15, max 100 gives 15.
     */
    public static double bankPending(double banked, double pending, double peakGravity, double maxMastery) {

        double capped = Math.min(banked + Math.max(0.0, pending), Math.max(banked, peakGravity));
        return Math.min(capped, maxMastery);
    }

    /**
     * Gravity minus banked mastery times scale, floored at 0; no penalty at gravity 1 or below.
     */
    public static double masteryPenaltyNet(double gravity, double banked, double scale) {
        if (gravity <= 1.0) {
            return 0.0;
        }
        double resistance = Math.max(0.0, banked) * Math.max(0.0, scale);
        return Math.max(0.0, gravity - resistance);
    }

    /**
     * Rises linearly from 1 at zero mastery to maxMultiplier (at least 1) at masteryForFull, then
     * stays flat. Example: banked 25, full 100, max 3 gives 1.5. A nonpositive masteryForFull
     * grants the maximum at once.
     */
    public static double masteryTpMultiplier(double banked, double masteryForFull, double maxMultiplier) {
        double max = Math.max(1.0, maxMultiplier);
        if (masteryForFull <= 0.0) {
            return max;
        }
        double progress = Math.min(Math.max(0.0, banked), masteryForFull) / masteryForFull;
        return 1.0 + progress * (max - 1.0);
    }

    /**
     * Rounds the scaled TP, never returns less than baseTp, and clamps the long to
     * Integer.MAX_VALUE before the cast; zero or negative TP passes through unchanged.
     */
    public static int applyTpMultiplier(int baseTp, double multiplier) {
        if (baseTp <= 0) {
            return baseTp;
        }
        long scaled = Math.round(baseTp * Math.max(0.0, multiplier));
        return (int) Math.min(Integer.MAX_VALUE, Math.max(baseTp, scaled));
    }
}
