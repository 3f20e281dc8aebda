package com.taltetia.dmzplus.feature.it;

import net.minecraftforge.common.MinecraftForge;

/**
 * Instant Transmission modifiers: cost, party mode, dimension restrictions.
 */
public final class ItModule {

    private ItModule() {
    }

    public static void init() {
        // Call this only once; each call registers another listener instance, so login and logout
        // would be handled again for every extra call.
        MinecraftForge.EVENT_BUS.register(new ItPartySync());
    }
}
