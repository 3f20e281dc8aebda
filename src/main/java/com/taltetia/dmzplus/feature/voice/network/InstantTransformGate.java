package com.taltetia.dmzplus.feature.voice.network;

/**
 * The queued-release transform policy: decides whether the client must block the transform/release keys from
 * sending. With the feature on, a voice-only setup always blocks, the instant-transform key never blocks, and
 * otherwise the keys are blocked unless the action key is down outside a sustained voice hold.
 */
public final class InstantTransformGate {
    private InstantTransformGate() {
    }

    /**
     * @param featureOn whether the feature is on
     * @param voiceOnly the action key is used for voice only and must never transform
     * @param actionKeyDown the action key is held
     * @param instantTransformKeyDown the instant-transform key is held
     * @param voiceHoldRecentlyHigh the voice hold has recently been high
     * @return {@code true} iff the client must block the transform/release keys from sending
     */
    public static boolean blocks(boolean featureOn, boolean voiceOnly, boolean actionKeyDown, boolean instantTransformKeyDown, boolean voiceHoldRecentlyHigh) {
        // Both inputs below are ignored while the feature is off.
        if (!featureOn) {
            // Feature off: never block.
            return false;
        }
        if (voiceOnly) {
            // The action key only drives voice, so it must never transform on its own.
            return true;
        }
        // Checked after voiceOnly, so a voice-only setup still blocks even while the
        // instant-transform key is held.
        if (instantTransformKeyDown) {
            // The instant-transform key always goes through.
            return false;
        }
        // Block unless the action key is down, and also while the voice hold is recently high.
        return !actionKeyDown || voiceHoldRecentlyHigh;
    }
}
