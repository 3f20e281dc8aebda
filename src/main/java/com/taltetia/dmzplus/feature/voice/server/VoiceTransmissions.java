package com.taltetia.dmzplus.feature.voice.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks whether a player is actually transmitting on the voicechat server, based on the time of their last
 * stamped voice packet.
 */
public final class VoiceTransmissions {

    /** How long one stamped packet keeps a player "transmitting". */
    private static final long TRANSMIT_WINDOW_MILLIS = 200L;

    /** Player UUID to wall-clock millis of their last stamped packet. */
    private static final Map<UUID, Long> LAST_PACKET = new ConcurrentHashMap<>();

    private VoiceTransmissions() {
    }

    /** Records a voice packet from {@code player} now. */
    public static void stamp(UUID player) {
        // Wall-clock time, not game ticks, so the window does not stretch or shrink with server
        // tick rate.
        LAST_PACKET.put(player, System.currentTimeMillis());
    }

    /** Whether {@code player} was stamped within the window. */
    public static boolean isTransmitting(UUID player) {
        Long last = LAST_PACKET.get(player);
        // Inclusive window: a stamp at time t counts as transmitting through t + 200 ms, and a
        // player never stamped is not transmitting.
        return last != null && System.currentTimeMillis() - last <= TRANSMIT_WINDOW_MILLIS;
    }

    /** Drops a player's stamp outright. */
    public static void forget(UUID player) {
        // Removes the stamp, so isTransmitting is false until the next stamp.
        LAST_PACKET.remove(player);
    }
}
