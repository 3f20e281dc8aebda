package com.taltetia.dmzplus.feature.rage;

import java.util.Locale;

/** The stat a player's Super Saiyan progress is judged against in the rage charge. */
public enum RageUnlockMetric {
    BATTLE_POWER,
    LEVEL,
    TOTAL_STATS;

    /** Parse a config string case-insensitively; {@code null}/unrecognised -> {@code null}. */
    public static RageUnlockMetric parse(String raw) {
        if (raw == null) return null;
        for (RageUnlockMetric metric : values()) {
            // Trims and ignores case, so " Level " parses as LEVEL; an empty string matches
            // nothing.
            if (metric.name().equalsIgnoreCase(raw.trim())) return metric;
        }
        return null;
    }

    /** The lowercase config name of this metric. */
    public String configName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Sample this metric from one consistent snapshot of the player's progress. Callers should read
     * each source value once before passing it here: BattlePower-derived values change while Rage is
     * releasing power, so repeated live reads can make the trigger and settlement disagree.
     */
    public double sample(double battlePower, int level, int totalStats) {
        // The switch covers every constant, and LEVEL and TOTAL_STATS widen to double.
        return switch (this) {
            case BATTLE_POWER -> battlePower;
            case LEVEL -> level;
            case TOTAL_STATS -> totalStats;
        };
    }

    /** Whether a {@code sampled} value meets the unlock {@code threshold}. */
    public static boolean clears(double sampled, double threshold) {
        // Inclusive: a sampled value equal to the threshold clears it.
        return sampled >= threshold;
    }
}
