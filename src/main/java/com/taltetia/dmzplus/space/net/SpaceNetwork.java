/*
 * Assembles a full space-map packet from the server-side registries and the destroyed-planet
 * store, then sends it to one player or to everyone. Each send path builds a fresh snapshot at
 * call time, so a client receives the state as it is at that moment. sendTo and sendToAll also log
 * the planet, system and destroyed counts, while sendToAllQuiet sends the same broadcast with no
 * log line.
 */
package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.destruction.DestroyedPlanetStore;
import com.taltetia.dmzplus.space.planet.LayerIndex;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;
import com.taltetia.dmzplus.space.planet.SpaceMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Builds the {@link ClientboundSpaceMapPacket} from the server-side {@link SpaceMap} and
 * delivers it.
 */
public final class SpaceNetwork {

    private SpaceNetwork() {}

    /** Sends the space map to one player. */
    public static void sendTo(ServerPlayer player) {
        ClientboundSpaceMapPacket packet = snapshot(player.m_20194_());
        // The logged sizes come from the same packet that is sent next, so they match what the
        // client receives.
        SpaceModule.LOGGER.info(
                "Space map -> {}: {} planets, {} systems, {} destroyed",
                player.m_36316_().getName(),
                packet.planets().size(),
                packet.systems().size(),
                packet.destroyed().size()
        );
        DMZPlusNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendToAllQuiet(MinecraftServer server) {
        DMZPlusNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), snapshot(server));
    }

    /** Broadcasts to everyone. */
    public static void sendToAll(MinecraftServer server) {
        ClientboundSpaceMapPacket packet = snapshot(server);
        SpaceModule.LOGGER.info(
                "Space map -> all players: {} planets, {} systems, {} destroyed",
                packet.planets().size(),
                packet.systems().size(),
                packet.destroyed().size()
        );
        DMZPlusNetwork.CHANNEL.send(PacketDistributor.ALL.noArg(), packet);
    }

    /**
     * With a null server there is no DestroyedPlanetStore to read, so destroyed and doomed go out
     * empty while every other section is still filled.
     */
    private static ClientboundSpaceMapPacket snapshot(@Nullable MinecraftServer server) {
        Map<ResourceLocation, SpaceMap.Pos> planets = new HashMap<>();
        // Planets are keyed by each space target's planet id. If two targets share a planet, the
        // later one overwrites the earlier position.
        SpaceMap.spaceTargets().forEach(target ->
                planets.put(target.planet().m_135782_(), new SpaceMap.Pos(target.x(), target.y(), target.z()))
        );

        // Both states carry a deadline; they are sent as separate maps.
        Map<ResourceLocation, Long> destroyed = new HashMap<>();
        Map<ResourceLocation, Long> doomed = new HashMap<>();
        if (server != null) {
            // Each store entry goes into exactly one of the two maps according to its state. Any
            // other state falls to the default branch and is left out of both.
            DestroyedPlanetStore.get(server).all().forEach((id, entry) -> {
                switch (entry.state()) {
                    case DESTROYED -> destroyed.put(id, entry.doomDeadline());
                    case DOOMED -> doomed.put(id, entry.doomDeadline());
                    default -> {}
                }
            });
        }

        // Each planet's orbit dimension, if it has one, mapped to the planet.
        Map<ResourceLocation, ResourceLocation> orbitToPlanet = new HashMap<>();
        // Planets without an orbit add nothing here, so this map can hold fewer entries than
        // planetToSystem.
        PlanetRegistry.planets().values().forEach(planet ->
                planet.orbit().ifPresent(orbit -> orbitToPlanet.put(orbit.m_135782_(), planet.dimension().m_135782_()))
        );

        // Every planet's system, so the client can seat each one at its own star.
        Map<ResourceLocation, ResourceLocation> planetToSystem = new HashMap<>();
        PlanetRegistry.planets().values().forEach(planet ->
                planetToSystem.put(planet.dimension().m_135782_(), planet.solarSystem())
        );

        // Systems, layers, gravities, surfaces and Super Dragon Ball positions are passed in as
        // their sources return them, and distanceScale is read from SpaceConfig when the snapshot
        // is built.
        return new ClientboundSpaceMapPacket(
                planets,
                SpaceMap.systemCentres(),
                destroyed,
                doomed,
                orbitToPlanet,
                planetToSystem,
                LayerIndex.layersById(),
                LayerIndex.gravitiesById(),
                LayerIndex.surfacesById(),
                SpaceConfig.distanceScale(),
                SpaceMap.superDragonBalls()
        );
    }
}
