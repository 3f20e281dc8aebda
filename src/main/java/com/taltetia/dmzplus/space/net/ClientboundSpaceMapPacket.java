/*
 * Carries the server's space map to the client as one message and applies it there. encode writes
 * eleven sections in the record's component order, and decode reads them back in that same order,
 * so the two must change together. Each of the ten map sections is a count followed by that many
 * key and value pairs, written by one private writer and read back by its matching reader. handle
 * gives the gravities to PlanetGravities on whichever side receives the packet, and gives
 * everything else to ClientSpaceMap only on the client, both from the queued work.
 */
package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.client.ClientSpaceMap;
import com.taltetia.dmzplus.space.planet.PlanetGravities;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.planet.SurfaceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * The whole space map, server to client: planet and system positions, destruction deadlines,
 * orbit and system relations, layers, gravities, surfaces, the distance scale and the Super
 * Dragon Ball positions.
 */
public record ClientboundSpaceMapPacket(
        Map<ResourceLocation, SpaceMap.Pos> planets,
        Map<ResourceLocation, SpaceMap.Pos> systems,
        /** Destroyed planet to doom deadline. */
        Map<ResourceLocation, Long> destroyed,
        /** Doomed planet to doom deadline. */
        Map<ResourceLocation, Long> doomed,
        /** Each orbit dimension to the planet it belongs to. */
        Map<ResourceLocation, ResourceLocation> orbitToPlanet,
        Map<ResourceLocation, ResourceLocation> planetToSystem,
        Map<ResourceLocation, Layer> layers,
        Map<ResourceLocation, Float> gravities,
        /** Each planet's surface info. */
        Map<ResourceLocation, SurfaceInfo> surfaces,
        double distanceScale,
        /** Super Dragon Ball positions. */
        Map<ResourceLocation, SpaceMap.Pos> superDragonBalls
) {

    /**
     * Writes the sections in component order. distanceScale is the only bare double rather than a
     * counted map, and it sits between surfaces and the Super Dragon Ball positions. Adding a
     * section anywhere means adding the matching read at the same place in decode.
     */
    public static void encode(ClientboundSpaceMapPacket packet, FriendlyByteBuf buffer) {
        writeMap(buffer, packet.planets());
        writeMap(buffer, packet.systems());
        writeDeadlines(buffer, packet.destroyed());
        writeDeadlines(buffer, packet.doomed());
        writeRelation(buffer, packet.orbitToPlanet());
        writeRelation(buffer, packet.planetToSystem());
        writeLayers(buffer, packet.layers());
        writeGravities(buffer, packet.gravities());
        writeSurfaces(buffer, packet.surfaces());
        buffer.writeDouble(packet.distanceScale());
        writeMap(buffer, packet.superDragonBalls());
    }

    /**
     * Relies on Java evaluating constructor arguments left to right, so each read takes the next
     * section in wire order. For example, the two readDeadlines calls fill destroyed and then
     * doomed because encode wrote them in that order.
     */
    public static ClientboundSpaceMapPacket decode(FriendlyByteBuf buffer) {
        return new ClientboundSpaceMapPacket(
                readMap(buffer),
                readMap(buffer),
                readDeadlines(buffer),
                readDeadlines(buffer),
                readRelation(buffer),
                readRelation(buffer),
                readLayers(buffer),
                readGravities(buffer),
                readSurfaces(buffer),
                buffer.readDouble(),
                readMap(buffer)
        );
    }

    /**
     * Both appliers run inside the enqueued task rather than where the packet was received. The
     * packet is marked handled straight away, before that task runs.
     */
    public static void handle(ClientboundSpaceMapPacket packet, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            // Gravities are applied outside the client-only block.
            PlanetGravities.accept(packet.gravities());

            // ClientSpaceMap.accept takes its arguments in a different order from the record:
            // superDragonBalls comes third, distanceScale comes last and gravities are not passed.
            // Any reordering here must follow that method's parameters, not the wire layout.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientSpaceMap.accept(
                    packet.planets(), packet.systems(), packet.superDragonBalls(),
                    packet.destroyed(), packet.doomed(),
                    packet.orbitToPlanet(), packet.planetToSystem(),
                    packet.layers(), packet.surfaces(), packet.distanceScale()
            ));
        });
        context.get().setPacketHandled(true);
    }

    /**
     * Each entry is the dimension id followed by a float. A map of three planets becomes the count
     * 3 and then three id and float pairs, and an empty map is just a count of zero.
     */
    private static void writeGravities(FriendlyByteBuf buffer, Map<ResourceLocation, Float> gravities) {
        buffer.m_130130_(gravities.size());
        gravities.forEach((dimension, gravity) -> {
            buffer.m_130085_(dimension);
            buffer.writeFloat(gravity);
        });
    }

    /**
     * Sizes the HashMap from the received count. Inside put the id is read before the float
     * because arguments are evaluated left to right, which matches writeGravities.
     */
    private static Map<ResourceLocation, Float> readGravities(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        Map<ResourceLocation, Float> gravities = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            gravities.put(buffer.m_130281_(), buffer.readFloat());
        }
        return gravities;
    }

    /**
     * Hands each value's layout to SurfaceInfo.write, so readSurfaces stays in step only while
     * SurfaceInfo.read consumes exactly what write produced.
     */
    private static void writeSurfaces(FriendlyByteBuf buffer, Map<ResourceLocation, SurfaceInfo> surfaces) {
        buffer.m_130130_(surfaces.size());
        surfaces.forEach((dimension, info) -> {
            buffer.m_130085_(dimension);
            SurfaceInfo.write(buffer, info);
        });
    }

    private static Map<ResourceLocation, SurfaceInfo> readSurfaces(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        Map<ResourceLocation, SurfaceInfo> surfaces = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            surfaces.put(buffer.m_130281_(), SurfaceInfo.read(buffer));
        }
        return surfaces;
    }

    /**
     * Each value is read back in readLayers by passing Layer.class, so both sides must know the
     * same Layer constants.
     */
    private static void writeLayers(FriendlyByteBuf buffer, Map<ResourceLocation, Layer> layers) {
        buffer.m_130130_(layers.size());
        layers.forEach((dimension, layer) -> {
            buffer.m_130085_(dimension);
            buffer.m_130068_(layer);
        });
    }

    private static Map<ResourceLocation, Layer> readLayers(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        Map<ResourceLocation, Layer> layers = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            layers.put(buffer.m_130281_(), buffer.m_130066_(Layer.class));
        }
        return layers;
    }

    /**
     * Serves both the destroyed and the doomed sections. Each entry is a planet id and a long
     * deadline with the same layout for both, so only the position in the stream tells them apart.
     */
    private static void writeDeadlines(FriendlyByteBuf buffer, Map<ResourceLocation, Long> deadlines) {
        buffer.m_130130_(deadlines.size());
        deadlines.forEach((id, deadline) -> {
            buffer.m_130085_(id);
            buffer.writeLong(deadline);
        });
    }

    /**
     * Writes the key and then the value as two ids, and readRelation reads them in that order.
     * Swapping the lambda's parameters would flip the relation on the client, turning
     * orbit-to-planet into planet-to-orbit.
     */
    private static void writeRelation(FriendlyByteBuf buffer, Map<ResourceLocation, ResourceLocation> relation) {
        buffer.m_130130_(relation.size());
        relation.forEach((from, to) -> {
            buffer.m_130085_(from);
            buffer.m_130085_(to);
        });
    }

    /**
     * Both reads sit inside one put: the first id becomes the key and the second becomes the
     * value.
     */
    private static Map<ResourceLocation, ResourceLocation> readRelation(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        Map<ResourceLocation, ResourceLocation> relation = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            relation.put(buffer.m_130281_(), buffer.m_130281_());
        }
        return relation;
    }

    /**
     * Reads a planet id and then a long for each entry; the same reader fills both destroyed and
     * doomed.
     */
    private static Map<ResourceLocation, Long> readDeadlines(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        Map<ResourceLocation, Long> deadlines = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            deadlines.put(buffer.m_130281_(), buffer.readLong());
        }
        return deadlines;
    }

    /**
     * Used for the planet, system and Super Dragon Ball positions. Each entry is an id followed by
     * x, y and z as ints, so a one-entry map carries its count, one id and three ints.
     */
    private static void writeMap(FriendlyByteBuf buffer, Map<ResourceLocation, SpaceMap.Pos> map) {
        buffer.m_130130_(map.size());
        map.forEach((id, pos) -> {
            buffer.m_130085_(id);
            buffer.writeInt(pos.x());
            buffer.writeInt(pos.y());
            buffer.writeInt(pos.z());
        });
    }

    /**
     * Reads the id into a local first, then builds the Pos from x, y and z read left to right, the
     * order writeMap wrote them.
     */
    private static Map<ResourceLocation, SpaceMap.Pos> readMap(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        Map<ResourceLocation, SpaceMap.Pos> map = new HashMap<>(count);
        for (int i = 0; i < count; i++) {
            ResourceLocation id = buffer.m_130281_();
            map.put(id, new SpaceMap.Pos(buffer.readInt(), buffer.readInt(), buffer.readInt()));
        }
        return map;
    }
}
