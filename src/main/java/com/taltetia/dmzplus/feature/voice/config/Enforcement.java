package com.taltetia.dmzplus.feature.voice.config;

/**
 * Whether voice is required or merely offered.
 *
 * <p>A server set to {@link #STRICT} leaves players without a microphone unable to charge ki or transform. The
 * default leaves the existing hold-to-charge key working.
 */
public enum Enforcement {
    /** Voice is an additional input; the existing key still works. */
    EITHER,
    /** Voice is the only input. */
    STRICT
}
