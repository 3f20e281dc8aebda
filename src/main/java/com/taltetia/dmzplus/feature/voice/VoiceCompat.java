package com.taltetia.dmzplus.feature.voice;

import net.minecraftforge.fml.ModList;

/**
 * Is Simple Voice Chat installed? Cached once found out. When it is not, the
 * voice integration stays off.
 */
public final class VoiceCompat {
    private static final String VOICECHAT_MOD_ID = "voicechat";
    /**
     * Boxed so null means not yet checked; volatile so a value written on one thread is seen on
     * the others.
     */
    private static volatile Boolean installed;

    private VoiceCompat() {}

    public static boolean installed() {
        Boolean cached = installed;
        if (cached != null) return cached;
        // A null ModList counts as not installed, and that answer is cached like any other.
        boolean present = ModList.get() != null && ModList.get().isLoaded(VOICECHAT_MOD_ID);
        installed = present;
        return present;
    }
}
