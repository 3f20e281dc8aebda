package com.taltetia.dmzplus.space.destruction;

import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.Planet;
import com.taltetia.dmzplus.space.planet.PlanetNames;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A boss bar showing a planet's remaining integrity to the players aiming at it from deep space.
 *
 * There is one {@link ServerBossEvent} per watched planet. It is updated in place while anyone aims at the planet,
 * and hidden and dropped once nobody does.
 */
public final class PlanetIntegrityBar {

    /** Server ticks between refreshes. */
    private static final int TICK_INTERVAL = 5;

    /** One bar per planet currently being aimed at. */
    private static final Map<ResourceKey<Level>, ServerBossEvent> BARS = new HashMap<>();

    /**
     * Runs at the END phase every TICK_INTERVAL ticks; at 20 ticks per second that is four
     * refreshes a second.
     */
    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        if (server.m_129921_() % TICK_INTERVAL != 0) return;

        // Switching the feature off hides every bar at once instead of leaving them on screen.
        if (!SpaceConfig.enabled() || !SpaceConfig.destructionEnabled()) {
            clear();
            return;
        }

        DestroyedPlanetStore store = DestroyedPlanetStore.get(server);

        // The same aim test the blast handler uses, so watching and firing agree.
        Map<ResourceKey<Level>, Set<ServerPlayer>> aimedBy = new HashMap<>();
        // Each player's ray picks at most one planet per sweep, so a player sits in at most one
        // viewer set.
        for (ServerPlayer viewer : server.m_6846_().m_11314_()) {
            ResourceKey<Level> surface = aimedAt(viewer, store);
            if (surface != null) aimedBy.computeIfAbsent(surface, s -> new HashSet<>()).add(viewer);
        }

        for (Map.Entry<ResourceKey<Level>, Set<ServerPlayer>> entry : aimedBy.entrySet()) {
            show(entry.getKey(), entry.getValue(), store);
        }

        // Bars nobody is watching any more are hidden and dropped.
        retireUnwatched(aimedBy.keySet());
    }

    /**
     * The destructible, still enterable planet this deep-space player's look ray is on, or {@code null}.
     */
    private static ResourceKey<Level> aimedAt(ServerPlayer player, DestroyedPlanetStore store) {
        ResourceKey<Level> here = player.m_9236_().m_46472_();
        if (LayerIndex.layerOf(here) != Layer.DEEP_SPACE) return null;
        Vec3 look = player.m_20154_();
        ResourceKey<Level> surface = SpaceMap.aimedTarget(
                here, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                look.f_82479_, look.f_82480_, look.f_82481_, SpaceConfig.blastRange(), player.m_9236_().m_46467_(),
                target -> store.enterable(target.planet()))
            .map(SpaceMap.SpaceTarget::planet)
            .orElse(null);
        if (surface == null) return null;
        Planet planet = PlanetRegistry.planets().get(surface);
        if (planet == null || !planet.destructible()) return null;
        return store.enterable(surface) ? surface : null;
    }

    private static void show(ResourceKey<Level> surface, Set<ServerPlayer> viewers, DestroyedPlanetStore store) {
        double health = PlanetVitals.healthOf(surface);
        double banked = store.entry(surface).banked();
        // Example: banked 400 of health 1000 gives 0.6. Zero or negative health reads as full, and
        // banked past health clamps to 0.
        float fraction = health <= 0.0 ? 1.0F : (float) Math.max(0.0, 1.0 - banked / health);

        // Created once per planet and reused on later sweeps; only title, progress, colour and
        // viewers change after that.
        ServerBossEvent bar = BARS.computeIfAbsent(surface, s -> {
            ServerBossEvent created = new ServerBossEvent(
                PlanetNames.of(s),
                BossEvent.BossBarColor.GREEN,
                BossEvent.BossBarOverlay.PROGRESS);
            created.m_7003_(false);
            created.m_7005_(false);
            created.m_7006_(false);
            return created;
        });

        // Refreshed each sweep in case the planet's name changed.
        bar.m_6456_(PlanetNames.of(surface));
        bar.m_142711_(fraction);
        bar.m_6451_(colourFor(fraction));

        for (ServerPlayer viewer : viewers) {
            // Only players not already on the bar are added, so nobody is re-added every sweep.
            if (!bar.m_8324_().contains(viewer)) bar.m_6543_(viewer);
            // Also shown above the hotbar
            viewer.m_5661_(
                Component.m_237110_("message.dmzplus.space.planet_integrity",
                    PlanetNames.of(surface),
                    Math.round(fraction * 100F)),
                true);
        }

        // Drop players no longer aiming at this planet.
        for (ServerPlayer watching : Set.copyOf(bar.m_8324_())) {
            if (!viewers.contains(watching)) bar.m_6539_(watching);
        }
    }

    private static BossEvent.BossBarColor colourFor(float fraction) {
        // Strictly greater-than: exactly 0.60 is yellow and exactly 0.25 is red.
        if (fraction > 0.60F) return BossEvent.BossBarColor.GREEN;
        if (fraction > 0.25F) return BossEvent.BossBarColor.YELLOW;
        return BossEvent.BossBarColor.RED;
    }

    /**
     * Runs after every show call, so bars for planets aimed at this sweep survive.
     */
    private static void retireUnwatched(Set<ResourceKey<Level>> stillWatched) {
        Iterator<Map.Entry<ResourceKey<Level>, ServerBossEvent>> bars = BARS.entrySet().iterator();
        while (bars.hasNext()) {
            Map.Entry<ResourceKey<Level>, ServerBossEvent> entry = bars.next();
            if (stillWatched.contains(entry.getKey())) continue;
            // Hidden before removal so current watchers stop seeing it.
            entry.getValue().m_7706_();
            bars.remove();
        }
    }

    /** Hides and forgets every bar. */
    public static void clear() {
        // BARS is static and outlives any one server. This and retireUnwatched are the only places
        // it is emptied.
        BARS.values().forEach(ServerBossEvent::m_7706_);
        BARS.clear();
    }
}
