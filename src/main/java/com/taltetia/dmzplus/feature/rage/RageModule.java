/*
 * Wires the Rage feature into Forge by registering RageEvents and RageCommand instances on the
 * event bus once init runs.
 */
package com.taltetia.dmzplus.feature.rage;

import net.minecraftforge.common.MinecraftForge;

public final class RageModule {

    private RageModule() {}

    public static void init() {
        // RageEvents declares its handlers as instance methods, so an instance rather than the
        // class must be registered.
        MinecraftForge.EVENT_BUS.register(new RageEvents());
        MinecraftForge.EVENT_BUS.register(new RageCommand());
    }
}
