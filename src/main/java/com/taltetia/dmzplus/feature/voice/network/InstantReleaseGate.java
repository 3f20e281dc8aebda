package com.taltetia.dmzplus.feature.voice.network;

/**
 * The instant-release transform policy. While the feature is on, the transform/release keys are blocked unless the
 * ki charge key is held. Unlike {@link InstantTransformGate}, there is no separate key that overrides this gate.
 * Off never blocks.
 */
public final class InstantReleaseGate {
    private InstantReleaseGate() {
    }

    /**
     * @param featureOn whether the instant-release feature is on
     * @param kiChargeKeyDown the ki charge key is held
     * @return {@code true} iff the client must block the transform/release keys from sending
     */
    public static boolean blocks(boolean featureOn, boolean kiChargeKeyDown) {
        if (!featureOn) {
            return false;
        }
        // With the feature on, holding the ki charge key is the only way through; no other key
        // overrides this gate.
        return !kiChargeKeyDown;
    }
}
