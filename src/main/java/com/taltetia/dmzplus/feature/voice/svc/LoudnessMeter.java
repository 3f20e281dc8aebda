package com.taltetia.dmzplus.feature.voice.svc;

import com.taltetia.dmzplus.feature.voice.audio.AudioLoudness;
import com.taltetia.dmzplus.feature.voice.config.VoiceClientConfig;

/**
 * Client-side source of the live microphone loudness, fed by the voicechat client plugin. A level older than
 * {@link #STALE_MILLIS} reads as silence; mute and disconnect zero it immediately.
 */
public final class LoudnessMeter {

    /** How long a frame's loudness stays valid. */
    private static final long STALE_MILLIS = 100L;

    /**
     * Volatile, since the voicechat plugin writes these from its own event callbacks and readers
     * may be on other threads. Each field is visible on its own, but a level and its timestamp are
     * not updated together.
     */
    private static volatile double lastLoudness;
    private static volatile long lastFrameMillis;
    private static volatile boolean muted;
    private static volatile boolean connected;

    private LoudnessMeter() {
    }

    /** Feeds one raw audio frame. */
    public static void onFrame(short[] raw) {
        double dbfs = AudioLoudness.toDbfs(AudioLoudness.rms(raw));
        lastLoudness = AudioLoudness.toScale(dbfs, VoiceClientConfig.micGain());
        lastFrameMillis = System.currentTimeMillis();
    }

    /** The current loudness, or 0 when no fresh frame is available — callers treat that as silence. */
    public static double current() {
        // lastFrameMillis starts at 0, so before the first frame this always reads silence.
        if (System.currentTimeMillis() - lastFrameMillis > STALE_MILLIS) {
            return 0.0;
        }
        // Does not consult muted or connected; available() reports those separately.
        return lastLoudness;
    }

    /** Whether a mic level is being fed (client connected and not muted). */
    public static boolean available() {
        return connected && !muted;
    }

    /** Records the local mic mute state (clears the level on mute). */
    public static void setMuted(boolean value) {
        muted = value;
        if (value) {
            // Only the stored level is cleared here; a frame arriving afterwards sets a new one.
            lastLoudness = 0.0;
        }
    }

    /** Records whether the voice chat client is connected — a disconnect zeroes the level. */
    public static void setConnected(boolean value) {
        connected = value;
        if (!value) {
            // Also drops the level at once rather than letting it age out over STALE_MILLIS.
            lastLoudness = 0.0;
        }
    }
}
