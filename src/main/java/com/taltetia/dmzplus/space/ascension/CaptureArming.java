/*
 * Keeps one static set of disarmed player IDs, so every player counts as armed until disarm adds
 * them, and only arm, forget or clear makes them armed again.
 */
package com.taltetia.dmzplus.space.ascension;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which players currently have capture disarmed. Every player is armed unless explicitly disarmed.
 */
public final class CaptureArming {

    private CaptureArming() {}

    private static final Set<UUID> DISARMED = ConcurrentHashMap.newKeySet();

    public static void disarm(UUID player) {
        DISARMED.add(player);
    }

    public static void arm(UUID player) {
        DISARMED.remove(player);
    }

    public static boolean isArmed(UUID player) {
        return !DISARMED.contains(player);
    }

    /**
     * Has the same effect as arm; an ID that is not in the set is left as it is.
     */
    public static void forget(UUID player) {
        DISARMED.remove(player);
    }

    public static void clear() {
        DISARMED.clear();
    }
}
