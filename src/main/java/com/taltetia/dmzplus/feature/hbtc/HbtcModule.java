/*
 * Registers one instance of each HTC handler on the Forge event bus, lets the wish hook register
 * itself, and clears the cached Lookout entrance once the server stops.
 */
package com.taltetia.dmzplus.feature.hbtc;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

/**
 * Registers the HTC module's event handlers.
 */
public final class HbtcModule {

    private HbtcModule() {}

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new HbtcEntryGuard());
        MinecraftForge.EVENT_BUS.register(new HbtcTickHandler());
        MinecraftForge.EVENT_BUS.register(new HbtcSessionCooldown());
        MinecraftForge.EVENT_BUS.register(new HbtcDoorGate());
        MinecraftForge.EVENT_BUS.register(new HbtcCommand());
        HbtcWish.register();
        MinecraftForge.EVENT_BUS.register(new HbtcPodReturn());
        // The entrance cache is static and outlives a server, so clearing it keeps the next world
        // from reusing old portal coordinates.
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> HbtcDimension.clearCache());
    }
}
