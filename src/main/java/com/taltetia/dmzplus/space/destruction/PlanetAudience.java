package com.taltetia.dmzplus.space.destruction;

import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.PlanetVolume;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Who is in range of a planet.
 *
 * <p>One definition of a planet's audience, shared by everything that tells
 * players about a planet's fate.
 */
public final class PlanetAudience {

    private PlanetAudience() {}

    /**
     * The players this planet's events should reach: anyone on the planet
     * itself, in its orbit, and anyone in deep space close enough to it.
     *
     * <p>Close enough is the planet's spatial exit clearance (from
     * {@link SpaceConfig#orbitCaptureRadius()}) plus
     * {@link SpaceConfig#doomWarningRadius()}.
     */
    public static List<ServerPlayer> near(MinecraftServer server, ResourceKey<Level> surface) {
        Optional<ResourceKey<Level>> orbit = LayerIndex.orbitOf(surface);
        Optional<SpaceMap.Pos> position = SpaceMap.positionOf(surface);
        double warningRadius = PlanetVolume.spatialExitClearance(
                LayerIndex.bodyOf(surface).orElse(null),
                SpaceConfig.orbitCaptureRadius())
                + SpaceConfig.doomWarningRadius();

        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            ResourceKey<Level> here = player.m_9236_().m_46472_();
            // Players on the surface or in its orbit are included at any distance.
            if (here.equals(surface) || orbit.map(here::equals).orElse(false)) {
                out.add(player);
                continue;
            }
            // Distance is measured only in deep space, against the planet's map position.
            if (LayerIndex.layerOf(here) != Layer.DEEP_SPACE || position.isEmpty()) {
                // Not in deep space, or the planet has no position to measure from.
                continue;
            }
            double dx = position.get().x() - player.m_20185_();
            double dy = position.get().y() - player.m_20186_();
            double dz = position.get().z() - player.m_20189_();
            // Squared distances avoid a square root per player. For example, a clearance of 100
            // plus a warning of 50 compares against 150² = 22500.
            if (dx * dx + dy * dy + dz * dz <= warningRadius * warningRadius) {
                out.add(player);
            }
        }
        return out;
    }

    /**
     * Every online player {@link #near} did not reach. Disjoint from it, so
     * the two never tell somebody twice.
     */
    public static List<ServerPlayer> far(MinecraftServer server, ResourceKey<Level> surface) {
        // near is computed again here. Both lists come from the same player list, so together they
        // cover every online player.
        List<ServerPlayer> near = near(server, surface);
        List<ServerPlayer> out = new ArrayList<>(server.m_6846_().m_11314_());
        out.removeAll(near);
        return out;
    }
}
