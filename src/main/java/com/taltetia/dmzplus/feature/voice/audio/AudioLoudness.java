package com.taltetia.dmzplus.feature.voice.audio;

/**
 * Pure-Java audio level math — no Minecraft or voicechat types. Operates on
 * signed 16-bit PCM, normalised to [-1, 1] and converted to dBFS (full scale).
 *
 * What each measure is for:
 *  - RMS                      the raw average level over the frame.
 *  - dBFS                     dB relative to full scale; 0 = clipping, more
 *                             negative = quieter.
 *  - scale                    that level rescaled to [0, 100] over a fixed range,
 *                             multiplied by mic gain.
 */
public final class AudioLoudness {
    /** dBFS value used for total silence (and anything quieter than the floor). */
    public static final double SILENCE_DBFS = -60.0;

    private AudioLoudness() {}

    /** Root-mean-square of the frame, normalised to [-1, 1]. 0 for null/empty. */
    public static double rms(short[] frame) {
        if (frame == null || frame.length == 0) return 0.0;
        double sumSquares = 0.0;
        for (short sample : frame) {
            // Dividing by 32767 maps 32767 to 1.0; -32768 lands just past -1, which is harmless
            // once squared.
            double normalised = sample / 32767.0;
            sumSquares += normalised * normalised;
        }
        // Example: a frame held at 16384 gives RMS about 0.5, which toDbfs turns into about -6
        // dBFS.
        return Math.sqrt(sumSquares / frame.length);
    }

    /** Converts an RMS level to dBFS, floored at {@link #SILENCE_DBFS}. */
    public static double toDbfs(double rms) {
        if (rms <= 0.0) return SILENCE_DBFS;
        // Quiet input is floored: an RMS of 0.0005 is about -66 dBFS and is reported as -60.
        return Math.max(SILENCE_DBFS, 20.0 * Math.log10(rms));
    }

    /**
     * Maps a dBFS level to a [0, 100] intensity: linear from
     * {@link #SILENCE_DBFS} (0) to 0 dBFS (100), multiplied by micGain and
     * clamped.
     */
    public static double toScale(double dbfs, double micGain) {
        double clamped = Math.max(SILENCE_DBFS, Math.min(0.0, dbfs));
        // Example: -30 dBFS gives a fraction of 0.5, so a scale of 50 at micGain 1 and 100
        // (clamped) at micGain 2; a negative gain clamps to 0.
        double fraction = (clamped - SILENCE_DBFS) / (0.0 - SILENCE_DBFS); // 0..1
        double scaled = fraction * 100.0 * micGain;
        return Math.max(0.0, Math.min(100.0, scaled));
    }
}
