package com.taltetia.dmzplus.space.planet;

import java.util.Optional;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * What the client needs to know about the surface it is on: the exit altitude, where exiting leads,
 * the planet body, the deep-space field of the parent system and the flyable terrain box. Sent over
 * the network with {@link #write} and {@link #read}.
 */
public record SurfaceInfo(int exitAltitude, Optional<ResourceLocation> destination,
                          Optional<PlanetBody> body,
                          /** the deep-space field of the parent system, if any. */
                          Optional<ResourceLocation> deepSpace,
                          /** the flyable terrain box, if the planet has one. */
                          Optional<BoundedBody> terrainBox) {

    /**
     * read() must consume the same fields in exactly this order. Each Optional is a boolean flag,
     * followed by its value only when present.
     */
    public static void write(FriendlyByteBuf buffer, SurfaceInfo info) {
        buffer.writeInt(info.exitAltitude);
        buffer.writeBoolean(info.destination.isPresent());
        info.destination.ifPresent(buffer::m_130085_);
        buffer.writeBoolean(info.body.isPresent());
        info.body.ifPresent(body -> {
            buffer.m_130068_(body.shape());
            buffer.writeDouble(body.radius());
            buffer.writeDouble(body.spinPeriod());
        });
        buffer.writeBoolean(info.deepSpace.isPresent());
        info.deepSpace.ifPresent(buffer::m_130085_);

        // A new field has to be added at the same position in read(), or every field after it is
        // misread.
        buffer.writeBoolean(info.terrainBox.isPresent());
        info.terrainBox.ifPresent(box -> {
            buffer.m_130130_(box.boundXZ());
            buffer.writeInt(box.minY());
            buffer.writeInt(box.maxY());
        });
    }

    public static SurfaceInfo read(FriendlyByteBuf buffer) {
        int exitAltitude = buffer.readInt();
        Optional<ResourceLocation> destination = buffer.readBoolean()
                ? Optional.of(buffer.m_130281_()) : Optional.empty();
        // Java evaluates constructor arguments left to right, so shape, radius and spinPeriod are
        // read in the order write() puts them.
        Optional<PlanetBody> body = buffer.readBoolean()
                ? Optional.of(new PlanetBody(buffer.m_130066_(PlanetVolume.Shape.class),
                        buffer.readDouble(), buffer.readDouble())) : Optional.empty();
        Optional<ResourceLocation> deepSpace = buffer.readBoolean()
                ? Optional.of(buffer.m_130281_()) : Optional.empty();
        Optional<BoundedBody> terrainBox = buffer.readBoolean()
                ? Optional.of(new BoundedBody(buffer.m_130242_(), buffer.readInt(), buffer.readInt()))
                : Optional.empty();
        return new SurfaceInfo(exitAltitude, destination, body, deepSpace, terrainBox);
    }
}
