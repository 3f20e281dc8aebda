/*
 * Counts, per player UUID, the seconds spent without air. hold adds one and returns the new total,
 * refill and forget remove the count, and held reads it, giving 0 for absent players.
 */
package com.taltetia.dmzplus.space.survival;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BreathTracker {

    private BreathTracker() {}

    private static final Map<UUID, Integer> SECONDS_WITHOUT_AIR = new ConcurrentHashMap<>();

    public static int hold(UUID player) {
        // merge stores 1 for a new player or atomically adds 1 to the existing count, so the first
        // hold returns 1.
        return SECONDS_WITHOUT_AIR.merge(player, 1, Integer::sum);
    }

    public static void refill(UUID player) {
        SECONDS_WITHOUT_AIR.remove(player);
    }

    public static int held(UUID player) {
        return SECONDS_WITHOUT_AIR.getOrDefault(player, 0);
    }

    public static void forget(UUID player) {
        SECONDS_WITHOUT_AIR.remove(player);
    }

    public static void clear() {
        SECONDS_WITHOUT_AIR.clear();
    }
}
