package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.space.planet.SolarSystem;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.survival.ClimateState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

/**
 * Sends a player's climate when it changed, and no more than that.
 *
 * The server remembers what it last sent each player and stays still until the climate or the
 * dimension differs.
 */
public final class ClimateSync {

    private ClimateSync() {}

    /** The player's last sent climate and the dimension it was sent in. */
    private record Sent(ClimateState state, ResourceKey<Level> dimension) {}

    /**
     * Keyed by player UUID; an entry stays until forget or invalidateAll removes it.
     */
    private static final Map<UUID, Sent> LAST_SENT = new HashMap<>();

    /**
     * Pushes only when the climate or the dimension changed.
     */
    public static void sendIfChanged(ServerPlayer player, ClimateState state) {
        ResourceKey<Level> dimension = player.m_9236_().m_46472_();
        Sent next = new Sent(state, dimension);
        // Sent is a record, so equality compares the climate and the dimension component by
        // component. On a player's first pass get returns null and the check fails, so the first
        // climate is always sent.
        if (next.equals(LAST_SENT.get(player.m_20148_()))) {
            return;
        }
        // The entry is recorded before the send, and the curves are only built when a packet
        // actually goes out.
        LAST_SENT.put(player.m_20148_(), next);
        DMZPlusNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new PodClimateS2C(state, curvesIn(dimension))
        );
    }

    /**
     * Forgets everything sent, so the next pass resends every player's climate.
     */
    public static void invalidateAll() {
        LAST_SENT.clear();
    }

    /**
     * Forgets one player, so their next pass sends.
     */
    public static void forget(UUID id) {
        LAST_SENT.remove(id);
    }

    /**
     * The curve of every star in the dimension, keyed by the star's solar system id.
     */
    private static Map<ResourceLocation, StarCurve> curvesIn(ResourceKey<Level> dimension) {
        Map<ResourceLocation, StarCurve> curves = new HashMap<>();
        SpaceMap.starsIn(dimension).forEach((id, centre) -> {
            SolarSystem system = SpaceMap.systems().get(id);
            // A star with no matching solar system is left out instead of failing the whole send.
            if (system == null) {
                return;
            }
            curves.put(id, new StarCurve(
                    centre.x(), centre.z(),
                    system.starCoreRadius(), system.radius(),
                    system.coreTemperature(), system.edgeTemperature(),
                    system.starBodyRadius()
            ));
        });
        return curves;
    }
}
