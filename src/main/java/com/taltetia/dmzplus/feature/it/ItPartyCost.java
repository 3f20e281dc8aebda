package com.taltetia.dmzplus.feature.it;

/**
 * Pure cost math for party-mode Instant Transmission: each companion taken
 * along adds a percentage of the solo IT cost. Independent of Minecraft
 * classes (plain ints), like {@link com.taltetia.dmzplus.feature.it.ItKiCost}
 * for the solo formula.
 */
public final class ItPartyCost {

    private ItPartyCost() {
    }

    /**
     * Total surcharge for {@code passengerCount} companions each adding
     * {@code percentPerPassenger}% of {@code soloFinalCost}.
     *
     * <p>Edge cases:
     * <ul>
     *   <li>No passengers, non-positive cost or percent → 0.</li>
     *   <li>Overflow → saturates at {@link Integer#MAX_VALUE} instead
     *       of wrapping negative.</li>
     * </ul></p>
     */
    public static int surcharge(int soloFinalCost, int passengerCount, int percentPerPassenger) {
        if (soloFinalCost <= 0 || passengerCount <= 0 || percentPerPassenger <= 0) {
            return 0;
        }
        try {
            // Multiplying before dividing by 100 keeps the fractional percentages. Example: cost
            // 7, 10%, 3 passengers gives 210 / 100 = 2, whereas rounding per passenger would give
            // 0.
            long total = Math.multiplyExact(
                    (long) soloFinalCost * percentPerPassenger, (long) passengerCount) / 100L;
            return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
        } catch (ArithmeticException overflow) {
            // Overflow even in long arithmetic also saturates to the maximum cost.
            return Integer.MAX_VALUE;
        }
    }

    /** Solo final cost plus the per-passenger party surcharge. */
    public static int totalCost(int soloFinalCost, int passengerCount, int percentPerPassenger) {
        // The sum is done in long because the surcharge alone may already be Integer.MAX_VALUE.
        long total = (long) soloFinalCost + surcharge(soloFinalCost, passengerCount, percentPerPassenger);
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }
}
