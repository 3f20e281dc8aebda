/*
 * Forwards the pod's descent flag and three descent values from the server to DescentClient on the
 * client.
 */
package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.space.client.DescentClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: whether the pod is descending, with its speed, braking distance and
 * hover height.
 */
public class PodDescentStateS2C {

    private final boolean descending;
    private final double speed;
    private final double brakeDistance;
    private final double hoverHeight;

    public PodDescentStateS2C(boolean descending, double speed, double brakeDistance, double hoverHeight) {
        this.descending = descending;
        this.speed = speed;
        this.brakeDistance = brakeDistance;
        this.hoverHeight = hoverHeight;
    }

    /**
     * Reads the flag and then three doubles in the order encode writes them. speed, brakeDistance
     * and hoverHeight are positional, so swapping them on one side alone would mix them up on the
     * client.
     */
    public PodDescentStateS2C(FriendlyByteBuf buf) {
        this.descending = buf.readBoolean();
        this.speed = buf.readDouble();
        this.brakeDistance = buf.readDouble();
        this.hoverHeight = buf.readDouble();
    }

    /**
     * Every message has a fixed size: one byte for the flag plus three eight-byte doubles, 25
     * bytes in all.
     */
    public static void encode(PodDescentStateS2C msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.descending);
        buf.writeDouble(msg.speed);
        buf.writeDouble(msg.brakeDistance);
        buf.writeDouble(msg.hoverHeight);
    }

    /**
     * DescentClient.set runs in the queued work, only on the client, and the handled flag is set
     * at once.
     */
    public static void handle(PodDescentStateS2C msg, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> DescentClient.set(
                        msg.descending, msg.speed, msg.brakeDistance, msg.hoverHeight
                ))
        );
        context.get().setPacketHandled(true);
    }
}
