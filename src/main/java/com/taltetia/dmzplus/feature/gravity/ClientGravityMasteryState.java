package com.taltetia.dmzplus.feature.gravity;

/**
 * The gravity mastery values the server last sent this client, for the
 * statistics screen and DragonMineZ's TP display. Holds no client-only type,
 * so a common mixin may read it on either side.
 */
public final class ClientGravityMasteryState {

    private static volatile boolean masteryEnabled;
    private static volatile boolean gravityTpSuppressed;
    private static volatile double banked;
    private static volatile double maxMastery;
    private static volatile double tpMultiplier = 1.0;

    private ClientGravityMasteryState() {}

    public static void set(boolean enabled, boolean tpSuppressed, double bankedMastery, double max, double multiplier) {
        masteryEnabled = enabled;
        gravityTpSuppressed = tpSuppressed;
        banked = bankedMastery;
        maxMastery = max;
        tpMultiplier = multiplier;
    }

    public static boolean masteryEnabled() { return masteryEnabled; }

    public static boolean gravityTpSuppressed() { return gravityTpSuppressed; }

    public static double banked() { return banked; }

    public static double maxMastery() { return maxMastery; }

    public static double tpMultiplier() { return tpMultiplier; }

    /** Back to neutral, leaving DragonMineZ's own display untouched until the next sync. */
    public static void clear() {
        set(false, false, 0.0, 0.0, 1.0);
    }
}
