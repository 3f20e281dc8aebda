package com.taltetia.dmzplus.feature.voice.intent;

/**
 * The pure core of the feature.
 *
 * <p>Feed it a loudness and a timestamp, read out two things: whether the ki-charge key should be treated as held,
 * and how far the transformation bar has filled.
 *
 * <h2>Why grace exists</h2>
 *
 * <p>The grace window lets the player breathe without the bar starting to fall, and
 * {@link IntentConfig#drainMultiplier()} scales how fast it falls afterwards. Both are config, so a server can choose
 * to make screaming harder.
 *
 * <h2>Units</h2>
 *
 * <p>Everything is measured in milliseconds rather than ticks, so the fill rate follows real time however often
 * {@link #update} is called.
 */
public class VoiceIntent {

    private final IntentConfig config;
    private final ChargeGate chargeGate;

    private TransformState state = TransformState.IDLE;
    private double progress;
    private double loudness;

    private long quietSinceMillis;
    /**
     * Long.MIN_VALUE means no update yet; reset restores it.
     */
    private long lastUpdateMillis = Long.MIN_VALUE;

    public VoiceIntent(IntentConfig config) {
        this.config = config;
        this.chargeGate = new ChargeGate(config.chargeThreshold(), config.chargeAttackMillis(), config.chargeHoldMillis());
    }

    /**
     * @param loudness 0-100
     * @param nowMillis monotonic time. An update that does not move time forward changes no transform state.
     */
    public void update(double loudness, long nowMillis) {
        this.loudness = loudness;
        // Updated before the delta check, so the gate still sees the first sample and repeated
        // timestamps.
        chargeGate.update(loudness, nowMillis);

        // The first update and any non-positive delta only record the time; a negative delta would otherwise run
        // the bar backwards.
        long deltaMillis = lastUpdateMillis == Long.MIN_VALUE ? 0 : nowMillis - lastUpdateMillis;
        lastUpdateMillis = nowMillis;
        if (deltaMillis <= 0) {
            return;
        }

        // transformHoldSeconds must be positive. For 5 s this is 1/5000 per millisecond, so 250 ms
        // adds 0.05.
        double fillPerMilli = 1.0 / (config.transformHoldSeconds() * 1000.0);

        // A loud sample from any state, including GRACE and DRAINING, returns to FILLING and keeps
        // the current progress.
        if (loudness >= config.transformThreshold()) {
            state = TransformState.FILLING;
            // Capped at 1.0, so screaming past full banks nothing.
            progress = Math.min(1.0, progress + fillPerMilli * deltaMillis);
            return;
        }

        // Below threshold: filling stops, grace runs out, then the bar drains.
        if (state == TransformState.FILLING) {
            // Grace starts at the first quiet sample after filling, not at the last loud one.
            quietSinceMillis = nowMillis;
            state = TransformState.GRACE;
            return;
        }

        if (state == TransformState.GRACE) {
            // With grace 500 and quiet from 2000, the first sample at or after 2500 switches to
            // DRAINING. That sample does not drain yet.
            if (nowMillis - quietSinceMillis >= config.graceMillis()) {
                state = TransformState.DRAINING;
            }
            return;
        }

        if (state == TransformState.DRAINING) {
            // With the defaults of 5 s and 0.5, a full bar empties in 10 s.
            progress -= fillPerMilli * config.drainMultiplier() * deltaMillis;
            if (progress <= 0.0) {
                progress = 0.0;
                // Reaching zero ends in IDLE, which also ends holdActive.
                state = TransformState.IDLE;
            }
        }
    }

    /**
     * The hysteretic charge signal from the {@link ChargeGate}.
     */
    public boolean chargeSignal() {
        return chargeGate.open();
    }

    /**
     * Maps loudness above {@link IntentConfig#chargeThreshold()} onto {@code [0, 1]}, for the charge-rate dial.
     */
    public double chargeIntensity() {
        double span = 100.0 - config.chargeThreshold();
        // A threshold of 100 gives a zero span, which returns 1.0 rather than dividing by zero.
        if (span <= 0) {
            return 1.0;
        }
        double above = loudness - config.chargeThreshold();
        // For example, threshold 60 and loudness 80 give 20 / 40 = 0.5.
        return Math.max(0.0, Math.min(1.0, above / span));
    }

    public TransformState state() {
        return state;
    }

    /** Whether DragonMineZ should currently count this as the transformation hold key being held. */
    public boolean holdActive() {
        // Stays true through GRACE and DRAINING, not only while filling.
        return state != TransformState.IDLE;
    }

    /** Whether the transformation bar is currently filling. */
    public boolean filling() {
        return state == TransformState.FILLING;
    }

    /** 0-1, how full the transformation bar is. */
    public double progress() {
        return progress;
    }

    public void reset() {
        state = TransformState.IDLE;
        progress = 0.0;
        loudness = 0.0;
        quietSinceMillis = 0;
        lastUpdateMillis = Long.MIN_VALUE;
        // The gate is cleared as well, so a reused intent does not keep an open charge signal.
        chargeGate.reset();
    }
}
