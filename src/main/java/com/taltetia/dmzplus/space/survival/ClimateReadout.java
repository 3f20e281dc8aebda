/*
 * Sorts a climate reading into a display status and formats temperatures, using ClimateVerdict's
 * cold rule.
 */
package com.taltetia.dmzplus.space.survival;

public final class ClimateReadout {

    private static final int WARNING_DIVISOR = 10;

    private ClimateReadout() {}

    public enum Status {

        SAFE,

        HOT,

        HEAT,

        COLD
    }

    public static int coldOperand(int ambient, int declared, boolean sheltered) {
        return ClimateVerdict.coldReading(ambient, declared, sheltered);
    }

    public static Status status(int ambient, int declared, boolean sheltered, int coldFloor, int heatCeiling) {
        int coldOperand = coldOperand(ambient, declared, sheltered);
        // The warning band is a tenth of the span from floor to ceiling, never negative. Floor -20
        // and ceiling 80 give 10, so ambient 70 to 80 reads HOT.
        int margin = Math.max(0, (heatCeiling - coldFloor) / WARNING_DIVISOR);
        // Checks follow ClimateVerdict.harm's order, so heat wins over cold, and HOT applies only
        // when neither does harm.
        if (ambient > heatCeiling) return Status.HEAT;
        if (coldOperand < coldFloor) return Status.COLD;
        if (ambient >= heatCeiling - margin) return Status.HOT;
        return Status.SAFE;
    }

    public static String temperature(int celsius) {
        return celsius + " C";
    }

    public static String against(int operand, int limit) {
        return temperature(operand) + " / " + temperature(limit);
    }
}
