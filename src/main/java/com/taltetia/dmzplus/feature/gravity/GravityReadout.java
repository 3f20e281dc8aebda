package com.taltetia.dmzplus.feature.gravity;

import java.util.Locale;

/** The texts of the statistics screen's gravity readout. */
public final class GravityReadout {

    /** A multiplier this close to 1 rounds to 1.00 and is not worth showing. */
    private static final double EPSILON = 0.005;

    private GravityReadout() {}

    public static boolean showsMultiplier(double multiplier) {
        return Math.abs(multiplier - 1.0) >= EPSILON;
    }

    public static String formatMultiplier(double multiplier) {
        return String.format(Locale.ROOT, "x%.2f", multiplier);
    }

    /** The Gravity row: the environment's gravity, then the TP multiplier mastery earns when there is one. */
    public static String rowValue(double environmentalGravity, double tpMultiplier) {
        String gravity = String.format(Locale.ROOT, "%.1fG", environmentalGravity);
        return showsMultiplier(tpMultiplier) ? gravity + " (TP " + formatMultiplier(tpMultiplier) + ")" : gravity;
    }

    public static String masteryLine(double banked, double maxMastery) {
        return String.format(Locale.ROOT, "%.2fG / %.0fG", banked, maxMastery);
    }
}
