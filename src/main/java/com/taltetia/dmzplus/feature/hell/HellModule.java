/*
 * Registers the three Hell event handlers on the Forge event bus. None of them receives events
 * until init has run.
 */
package com.taltetia.dmzplus.feature.hell;

import net.minecraftforge.common.MinecraftForge;

public final class HellModule {

    private HellModule() {}

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new HellFall());
        MinecraftForge.EVENT_BUS.register(new HellRespawn());
        MinecraftForge.EVENT_BUS.register(new HellExit());
    }
}
