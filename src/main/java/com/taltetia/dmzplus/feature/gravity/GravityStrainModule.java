/*
 * Registers the gravity strain and mastery handlers on the Forge event bus and clears
 * DeviceZoneIndex when the server stops. Each call registers fresh instances, so calling init
 * twice would make every handler fire twice.
 */
package com.taltetia.dmzplus.feature.gravity;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class GravityStrainModule {

    private GravityStrainModule() {
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.register(new GravityStrainTick());
        MinecraftForge.EVENT_BUS.register(new GravityStrainEvents());
        MinecraftForge.EVENT_BUS.register(new GravityStrainFood());
        MinecraftForge.EVENT_BUS.register(new GravityMasteryEvents());
        MinecraftForge.EVENT_BUS.register(new GravityMasteryCommand());
        MinecraftForge.EVENT_BUS.register(new GravityMasterySync());
        MinecraftForge.EVENT_BUS.addListener((ServerStoppedEvent e) -> DeviceZoneIndex.clear());
    }
}
