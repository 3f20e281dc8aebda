package com.taltetia.dmzplus.space.destruction;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.net.SpaceNetwork;
import com.taltetia.dmzplus.space.planet.PlanetNames;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The evacuation clock.
 *
 * <p>One server tick handler that warns players on every doomed planet and
 * destroys each planet whose deadline has passed, killing whoever is still on it.
 *
 * <p>Everything here is on the server thread.
 */
public final class DoomCountdown {

    /**
     * How often the deadlines are checked, in ticks.
     *
     * <p>The deadline is an absolute game time, so a check that runs late still
     * sees a passed deadline. Once a second is close enough.
     */
    private static final int CHECK_INTERVAL_TICKS = 20;

    private static final int TICKS_PER_SECOND = 20;

    /**
     * Begin a planet's evacuation countdown.
     *
     * <p>Sets {@code deadline = now + evacuationSeconds}, unless the store refuses
     * to doom the planet. Warns everyone {@link PlanetAudience#near near} the
     * planet and syncs clients.
     */
    public static void begin(MinecraftServer server, ResourceKey<Level> surface) {
        ServerLevel overworld = server.m_129783_();
        // The long cast keeps the multiplication in long. For example, 60 seconds gives a deadline
        // 1200 ticks past the overworld time, the same clock onServerTick reads.
        long deadline = overworld.m_46467_()
                + SpaceConfig.evacuationSeconds() * (long) TICKS_PER_SECOND;

        if (!DestroyedPlanetStore.get(server).markDoomed(surface, deadline)) {
            // The store refused; no clock to start.
            return;
        }

        SpaceModule.LOGGER.info("Planet {} is doomed; {}s to evacuate.",
                surface.m_135782_(), SpaceConfig.evacuationSeconds());

        Component urgent = Component.m_237110_("message.dmzplus.space.planet_dying",
                PlanetNames.of(surface),
                SpaceConfig.evacuationSeconds())
                .m_130940_(ChatFormatting.RED);

        // The first warning goes to the whole audience, including orbit and nearby deep space.
        // Later repeats reach only the surface.
        PlanetAudience.near(server, surface).forEach(player -> player.m_213846_(urgent));
        SpaceNetwork.sendToAll(server);
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // END only, so the check runs once per server tick.
        if (event.phase != TickEvent.Phase.END
                || !SpaceConfig.enabled()
                || !SpaceConfig.destructionEnabled()) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // Runs on one tick in CHECK_INTERVAL_TICKS. A late check still catches a passed deadline,
        // because deadlines are absolute.
        if (server == null || server.m_129921_() % CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        // Iterate a snapshot: detonating a planet changes the store.
        DestroyedPlanetStore store = DestroyedPlanetStore.get(server);
        long now = server.m_129783_().m_46467_();

        for (var each : store.all().entrySet()) {
            if (each.getValue().state() != PlanetState.DOOMED) {
                continue;
            }
            // Stored planet ids are turned back into level keys so the level can be looked up.
            ResourceKey<Level> surface = ResourceKey.m_135785_(
                    Registries.f_256858_, each.getKey());
            long deadline = each.getValue().doomDeadline();

            if (StrikeMath.expired(deadline, now)) {
                detonate(server, surface);
            } else {
                warn(server, surface, StrikeMath.ticksRemaining(deadline, now));
            }
        }
    }

    /**
     * Repeat the evacuation order to whoever is still on the surface with time
     * left to act on it.
     */
    private static void warn(MinecraftServer server, ResourceKey<Level> surface, long ticksLeft) {
        ServerLevel level = server.m_129880_(surface);
        if (level == null || level.m_6907_().isEmpty()) {
            return;
        }
        // Integer division truncates, so 39 ticks left reads as 1 second.
        long seconds = ticksLeft / TICKS_PER_SECOND;
        if (!StrikeMath.shouldWarn(seconds)) {
            return;
        }

        Component message = Component
                .m_237110_("message.dmzplus.space.evacuate", seconds)
                .m_130940_(ChatFormatting.RED);
        // The action bar, not chat: this repeats and would bury everything
        // else on the screen.
        level.m_6907_().forEach(player -> player.m_5661_(message, true));
    }

    /**
     * Destroy a planet whose deadline has passed: kill whoever is left on it,
     * finish the destruction via {@link PlanetDestruction#completeDoom}, and
     * tell the server.
     */
    private static void detonate(MinecraftServer server, ResourceKey<Level> surface) {
        ServerLevel level = server.m_129880_(surface);
        if (level != null) {
            // A snapshot: the level's player list may change while players die.
            List<ServerPlayer> doomed = List.copyOf(level.m_6907_());
            for (ServerPlayer player : doomed) {
                // Every player is hit before completeDoom runs, so nobody is left on the surface
                // it finishes.
                player.m_6469_(SpaceDamage.planetDestroyed(level), Float.MAX_VALUE);
            }
            if (!doomed.isEmpty()) {
                SpaceModule.LOGGER.info("{} player(s) died on {} when it was destroyed.",
                        doomed.size(), surface.m_135782_());
            }
        }

        PlanetDestruction.completeDoom(server, surface);

        Component vanished = Component.m_237115_("message.dmzplus.space.ki_signature_vanished")
                .m_130940_(ChatFormatting.DARK_RED);
        // Unlike the doom warning, this goes to every online player.
        server.m_6846_().m_11314_()
                .forEach(player -> player.m_213846_(vanished));
    }

}
