package com.taltetia.dmzplus.feature.it;

public final class ItKiCost {

    private ItKiCost() {
    }

    /**
     * Adds {@code crossDimCost} on top of {@code baseCost} for a cross-dimension
     * hop, saturating at {@link Integer#MAX_VALUE}.
     */
    public static int applySurcharge(int baseCost, int crossDimCost, boolean sameDimension) {
        // A zero or negative surcharge is ignored rather than allowed to lower the cost.
        if (sameDimension || crossDimCost <= 0) {
            return baseCost;
        }
        long total = (long) baseCost + crossDimCost;
        return total > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) total;
    }

    /**
     * DMZ's base cost, or — when {@code overrideEnabled} — a rate:
     * {@code flatBase + kiPerBlock * distance} (floored to a whole number).
     * Either way, a different dimension adds {@code crossDimCost} on top.
     */
    public static int finalCost(int dmzBaseCost, double distance, boolean sameDimension,
                                boolean overrideEnabled, int flatBase, double kiPerBlock, int crossDimCost) {
        int base;
        if (overrideEnabled) {
            // Negative config values and distances are clamped to 0, and only the per-block part
            // is floored. Example: base 10, 0.5 per block, 33 blocks gives 10 + floor(16.5) = 26.
            double raw = Math.max(0, flatBase) + Math.floor(Math.max(0.0, kiPerBlock) * Math.max(0.0, distance));
            base = raw >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) raw;
        } else {
            base = dmzBaseCost;
        }
        return applySurcharge(base, crossDimCost, sameDimension);
    }
}
