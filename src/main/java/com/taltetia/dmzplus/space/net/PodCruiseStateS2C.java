/*
 * Carries the pod's autopilot cruise state from server to client: a cruising flag, a target point,
 * a per-tick value, a stop radius, and the destination's display text and id. The buffer
 * constructor reads the fields in the order encode writes them, and handle forwards all eight to
 * AutopilotClient.set on the client.
 */
package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.space.client.AutopilotClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class PodCruiseStateS2C {

    private final boolean cruising;
    private final double targetX;
    private final double targetY;
    private final double targetZ;
    private final double perTick;
    private final double stopRadius;
    private final Component destination;
    private final ResourceLocation destinationId;

    public PodCruiseStateS2C(boolean cruising, double targetX, double targetY, double targetZ, double perTick, double stopRadius, Component destination, ResourceLocation destinationId) {
        this.cruising = cruising;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
        this.perTick = perTick;
        this.stopRadius = stopRadius;
        this.destination = destination;
        this.destinationId = destinationId;
    }

    /**
     * Reads the boolean, five doubles, the component and the id in exactly encode's order. The
     * doubles are positional, so swapping any two in one place only would silently swap their
     * values.
     */
    public PodCruiseStateS2C(FriendlyByteBuf buf) {
        this.cruising = buf.readBoolean();
        this.targetX = buf.readDouble();
        this.targetY = buf.readDouble();
        this.targetZ = buf.readDouble();
        this.perTick = buf.readDouble();
        this.stopRadius = buf.readDouble();
        this.destination = buf.m_130238_();
        this.destinationId = buf.m_130281_();
    }

    /**
     * All eight fields are written on every send, including the target and destination when
     * cruising is false.
     */
    public static void encode(PodCruiseStateS2C msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.cruising);
        buf.writeDouble(msg.targetX);
        buf.writeDouble(msg.targetY);
        buf.writeDouble(msg.targetZ);
        buf.writeDouble(msg.perTick);
        buf.writeDouble(msg.stopRadius);
        buf.m_130083_(msg.destination);
        buf.m_130085_(msg.destinationId);
    }

    /**
     * Passes the fields to AutopilotClient.set in its parameter order, inside the queued work and
     * only on the client.
     */
    public static void handle(PodCruiseStateS2C msg, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> AutopilotClient.set(
                        msg.cruising, msg.targetX, msg.targetY, msg.targetZ,
                        msg.perTick, msg.stopRadius, msg.destination, msg.destinationId
                ))
        );
        context.get().setPacketHandled(true);
    }
}
