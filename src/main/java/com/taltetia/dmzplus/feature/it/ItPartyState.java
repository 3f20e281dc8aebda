package com.taltetia.dmzplus.feature.it;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-initiator pending companion manifest for party-mode Instant Transmission.
 *
 * At IT entry the server replaces the player's pending entry — either with the
 * in-range companions found right then, or clears it (Solo mode, or nobody in
 * range). At arrival the initiator consumes and clears it.
 *
 * In-memory only: a logout or restart mid-IT forfeits the sweep of that trip.
 */
public final class ItPartyState {

    private ItPartyState() {
    }

    /**
     * There is one manifest per initiator UUID, and a new one replaces the old. This is a plain
     * HashMap with no locking, so callers must stay on a single thread.
     */
    private static final Map<UUID, List<UUID>> PENDING = new HashMap<>();

    /** Drop the initiator's pending manifest. */
    public static void clear(ServerPlayer initiator) {
        PENDING.remove(initiator.m_20148_());
    }

    /** Replace the initiator's pending manifest with the given passengers. */
    public static void setPending(ServerPlayer initiator, List<UUID> passengerIds) {
        // This stores an unmodifiable copy, so later edits to the caller's list do not change the
        // manifest.
        PENDING.put(initiator.m_20148_(), List.copyOf(passengerIds));
    }

    /**
     * Consume the initiator's pending manifest: the passengers queued from the last
     * IT, or an empty list. Always clears.
     */
    public static List<UUID> consume(ServerPlayer initiator) {
        // Removing while reading means one manifest serves at most one arrival.
        List<UUID> pending = PENDING.remove(initiator.m_20148_());
        return pending == null ? List.of() : pending;
    }
}
