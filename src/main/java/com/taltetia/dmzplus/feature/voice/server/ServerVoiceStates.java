package com.taltetia.dmzplus.feature.voice.server;

import com.taltetia.dmzplus.feature.voice.intent.TransformState;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-local, per-player map of the voice-to-ki state the server acts on — each player's reported
 * {@link TransformState}, charge intensity and key state, freshness-gated by game time.
 *
 * <p>An entry older than {@link #STALE_TICKS} reads as absent, so a player whose client stops reporting is never
 * left draining. Logout clears the entry outright.</p>
 */
public final class ServerVoiceStates {

    /** Freshness gate, in game ticks. */
    private static final long STALE_TICKS = 10L;

    /**
     * A concurrent map, so puts, reads and logout removals do not need outside locking.
     */
    private static final Map<UUID, State> STATES = new ConcurrentHashMap<>();

    private ServerVoiceStates() {
    }

    /**
     * A player's last known voice-to-ki state.
     *
     * @param chargeIntensity voice level 0..1
     * @param transform       the reported transform state
     * @param keyHeld         whether the client reported the key as held
     * @param gameTime        game time, in ticks, when the state was recorded
     */
    public record State(float chargeIntensity, TransformState transform, boolean keyHeld, long gameTime) {
    }

    /** Records {@code player}'s state as of {@code gameTime}. */
    public static void put(UUID player, float chargeIntensity, TransformState transform, boolean keyHeld, long gameTime) {
        // Replaces any earlier entry; only the latest report is kept.
        STATES.put(player, new State(chargeIntensity, transform, keyHeld, gameTime));
    }

    /** The player's state, or {@code null} if absent/stale — callers treat that as "do nothing". */
    public static State get(UUID player, long gameTime) {
        State s = STATES.get(player);
        // A stale entry is hidden, not removed. With STALE_TICKS 10, a state recorded at 100 still
        // reads at 110 and is absent from 111. A gameTime earlier than the recorded one gives a
        // negative gap and counts as fresh.
        if (s == null || gameTime - s.gameTime() > STALE_TICKS) {
            return null;
        }
        return s;
    }

    /** Whether the player's fresh state is {@link TransformState#FILLING}. */
    public static boolean isFilling(UUID player, long gameTime) {
        State s = get(player, gameTime);
        return s != null && s.transform() == TransformState.FILLING;
    }

    /** Whether the player's fresh state is {@link TransformState#DRAINING}. */
    public static boolean isDraining(UUID player, long gameTime) {
        State s = get(player, gameTime);
        return s != null && s.transform() == TransformState.DRAINING;
    }

    /** The reported charge intensity, or 0 when absent/stale. */
    public static float chargeIntensity(UUID player, long gameTime) {
        State s = get(player, gameTime);
        // Callers cannot tell a stale entry from a fresh report of zero intensity.
        return s == null ? 0f : s.chargeIntensity();
    }

    /** Forgets {@code player} outright. */
    public static void clear(UUID player) {
        STATES.remove(player);
    }
}
