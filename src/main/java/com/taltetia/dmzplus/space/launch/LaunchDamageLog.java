/*
 * Remembers, as a set of player UUIDs, who was hurt while launching, so that consume reports a hit
 * once, however many times it was recorded.
 */
package com.taltetia.dmzplus.space.launch;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class LaunchDamageLog {

    private final Set<UUID> hurt = new HashSet<>();

    /**
     * Only hits taken while launching are stored, so damage from before a launch never counts
     * against it.
     */
    public void record(UUID playerId, boolean launching) {
        if (launching) {
            hurt.add(playerId);
        }
    }

    public boolean consume(UUID playerId) {
        return hurt.remove(playerId);
    }

    public void forget(UUID playerId) {
        hurt.remove(playerId);
    }

    public void clear() {
        hurt.clear();
    }

    public int size() {
        return hurt.size();
    }
}
