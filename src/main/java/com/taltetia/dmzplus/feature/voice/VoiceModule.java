package com.taltetia.dmzplus.feature.voice;

import com.taltetia.dmzplus.DMZPlus;

/**
 * Feature entry point. init() logs when Simple Voice Chat is missing, so the
 * log shows at a glance whether voice support is off.
 */
public final class VoiceModule {
    private VoiceModule() {}

    public static void init() {
        // Goes through VoiceCompat, so this call also caches the installed answer for the rest of
        // the session.
        if (!VoiceCompat.installed()) {
            DMZPlus.LOGGER.info("Simple Voice Chat not installed - the voice power-up feature is off and the DragonMineZ charge keys behave normally.");
        }
    }
}
