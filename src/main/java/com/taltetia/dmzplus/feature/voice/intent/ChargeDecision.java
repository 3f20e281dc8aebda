package com.taltetia.dmzplus.feature.voice.intent;

/**
 * Decides the ki-charge increment once the voice feature is in play.
 */
public final class ChargeDecision {

    private ChargeDecision() {
    }

    /**
     * @param strict enforcement is {@code STRICT}
     * @param keyHeld the player is holding the ki-charge keybind
     * @param hasVoiceState the server has voice state for this player
     * @return {@code original} when the feature is off or voice chat is missing; otherwise {@code configured} for a
     *     held key outside strict mode or a filling voice signal, and {@code 0} for anything else.
     */
    public static int increment(boolean voicechatInstalled,
                                boolean featureEnabled,
                                boolean strict,
                                boolean keyHeld,
                                boolean hasVoiceState,
                                boolean filling,
                                int configured,
                                int original) {
        // With voice chat missing or the feature off, the caller's value passes through unchanged,
        // in either mode.
        if (!voicechatInstalled || !featureEnabled) {
            return original;
        }
        // Checked before voice state, so outside strict mode a player with no voice state can
        // still charge by key.
        if (!strict && keyHeld) {
            return configured;
        }
        if (!hasVoiceState) {
            // Without voice state nothing is granted; falling through to `original` would hand out energy that
            // strict mode exists to withhold.
            return 0;
        }
        // In strict mode a held key alone yields 0; only a filling voice signal grants the
        // configured amount.
        return filling ? configured : 0;
    }
}
