package com.taltetia.dmzplus.feature.battlepower;

public final class BattlePowerMath {

    /** The BP curve exponent {@code k}. */
    public static final double BP_CURVE_EXPONENT = 1.2;

    private BattlePowerMath() {}

    /**
     * Resource-sag ratio for a depletable pool: full -> 1 (BP unscaled),
     * empty -> {@code 1 - sensitivity} (BP scaled down by {@code sensitivity}).
     *
     * @param current    current pool value
     * @param max        maximum pool value
     * @param sensitivity how strongly an empty pool scales BP down
     */
    public static double effRatio(double current, double max, double sensitivity) {
        // The negated test also catches NaN, which a plain max <= 0 would let through.
        if (!(max > 0.0)) {
            return 1.0; // no pool -> never sag BP (guards NaN and division by zero)
        }
        double ratio = current / max;
        if (ratio > 1.0) ratio = 1.0;
        if (ratio < 0.0) ratio = 0.0;
        // For example, 25 of 100 with sensitivity 0.4 gives 1 - 0.4 * 0.75 = 0.7. Sensitivity is
        // not clamped, so above 1 an empty pool yields a value below zero.
        return 1.0 - sensitivity * (1.0 - ratio);
    }

    /**
     * Pool-relative BP multiplier: {@code min(1, (raw / base)^k)}, where {@code base = u + r + 0.5*(v + e)}
     * and {@code raw} is the same sum with {@code r}, {@code v} and {@code e} scaled by their pool ratios.
     * Returns 1 when {@code base} is not positive or the result is NaN.
     */
    public static double bpFactor(double u, double r, double v, double e,
                                   double stmEff, double hpEff, double kiEff) {
        final double POOL_WEIGHT = 0.5;

        double base = u + r + POOL_WEIGHT * (v + e);
        if (!(base > 0.0)) {
            return 1.0; // zero-stat target -> never sag
        }
        double raw = u + r * stmEff + POOL_WEIGHT * (v * hpEff + e * kiEff);
        // A clamp at zero keeps pow from producing NaN when some ratio is negative.
        if (raw < 0.0) raw = 0.0;
        // For example, u = r = v = e = 10 gives base 30. With stmEff 1 and hpEff = kiEff = 0.5,
        // raw is 25, and (25 / 30)^1.2 is about 0.80.
        double factor = Math.pow(raw / base, BP_CURVE_EXPONENT);
        if (Double.isNaN(factor)) {
            return 1.0;
        }
        // Ratios above 1, such as from a negative sensitivity, are capped so BP is never boosted.
        return Math.min(1.0, factor);
    }

    /** Saturating, rounding double -> int. */
    public static int roundToIntSaturating(double value) {
        // Math.round maps NaN to 0 and very large values to the long range, which is then clamped
        // to int.
        long rounded = Math.round(value);
        if (rounded > Integer.MAX_VALUE) return Integer.MAX_VALUE;
        if (rounded < Integer.MIN_VALUE) return Integer.MIN_VALUE;
        return (int) rounded;
    }
}
