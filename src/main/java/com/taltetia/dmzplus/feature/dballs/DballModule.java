/*
 * Creates one instance of each dragon ball event handler and registers it on the Forge event bus,
 * so that its @SubscribeEvent methods start receiving server and player events.
 */
package com.taltetia.dmzplus.feature.dballs;

import net.minecraftforge.common.MinecraftForge;

/**
 * Registers the dragon ball subsystem's event handlers.
 */
public final class DballModule {

    private DballModule() {}

    /**
     * Each call registers fresh instances, so calling this twice would make every handler run
     * twice per event; call it once during mod setup.
     */
    public static void init() {
        MinecraftForge.EVENT_BUS.register(new WishConfigRestore());
        MinecraftForge.EVENT_BUS.register(new DballSummonListener());
        MinecraftForge.EVENT_BUS.register(new DballTickHandler());
        MinecraftForge.EVENT_BUS.register(new DballCommand());
        MinecraftForge.EVENT_BUS.register(new DballEjector());
        MinecraftForge.EVENT_BUS.register(new DballStorageSweeper());
        MinecraftForge.EVENT_BUS.register(new DballDeathDrop());
        MinecraftForge.EVENT_BUS.register(new DballPersistence());
        MinecraftForge.EVENT_BUS.register(new DballDimensionGuard());
        MinecraftForge.EVENT_BUS.register(new DballDropTracker());
        // Registered unconditionally; the toggle is read per event.
        MinecraftForge.EVENT_BUS.register(new DballLogoutDrop());
    }
}
