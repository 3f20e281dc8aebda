package com.taltetia.dmzplus.feature.it;

/**
 * Client-side mirror of the server's IT mode (Party/Solo), set by
 * {@link ItModeSyncS2C}.
 */
public final class ItModeClientState {
    /**
     * Volatile so every thread that reads the flag sees the latest synced value.
     */
    private static volatile boolean party;

    private ItModeClientState() {
    }

    public static boolean isParty() {
        return party;
    }

    public static void set(boolean value) {
        party = value;
    }
}
