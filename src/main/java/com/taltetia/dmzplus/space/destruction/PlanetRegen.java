/*
 * Once every TICK_INTERVAL server ticks, after the tick's work, reads the damaged planets from
 * DestroyedPlanetStore, turns each id back into a dimension key, and hands the store a heal amount
 * derived from PlanetVitals; nothing runs while space or destruction is disabled.
 */
package com.taltetia.dmzplus.space.destruction;

import com.taltetia.dmzplus.space.config.SpaceConfig;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Heals damaged planets step by step: each step restores the planet's regeneration percent of its health.
 * Planets with no regeneration percent are not healed.
 */
public final class PlanetRegen {

    /** Server ticks between growth steps. */
    private static final int TICK_INTERVAL = 20;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both phases, so acting only on END heals once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!SpaceConfig.enabled() || !SpaceConfig.destructionEnabled()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        // With an interval of 20, only ticks 20, 40, 60 and so on pass.
        if (server.m_129921_() % TICK_INTERVAL != 0) return;

        DestroyedPlanetStore store = DestroyedPlanetStore.get(server);
        Set<ResourceLocation> damaged = store.damaged();
        if (damaged.isEmpty()) return;

        for (ResourceLocation id : damaged) {
            ResourceKey<Level> planet = ResourceKey.m_135785_(Registries.f_256858_, id);
            double percent = PlanetVitals.regenPercentOf(planet);
            if (percent <= 0) continue;

            // For example, health 1000 at percent 5 heals 50 per step.
            double amount = PlanetVitals.healthOf(planet) * percent / 100.0;
            store.heal(planet, amount);
        }
    }
}
