/*
 * Sends whether the pod is launching and its per-tick speed, and applies both through LaunchClient
 * on the client.
 */
package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.space.client.LaunchClient;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: whether the pod is launching, and its speed per tick.
 */
public class PodLaunchStateS2C {

    private final boolean launching;
    private final double perTick;

    public PodLaunchStateS2C(boolean launching, double perTick) {
        this.launching = launching;
        this.perTick = perTick;
    }

    /**
     * Reads the flag and then the double, matching encode, so the message is always nine bytes.
     */
    public PodLaunchStateS2C(FriendlyByteBuf buf) {
        this.launching = buf.readBoolean();
        this.perTick = buf.readDouble();
    }

    public static void encode(PodLaunchStateS2C msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.launching);
        buf.writeDouble(msg.perTick);
    }

    /**
     * LaunchClient.set runs only on the client, from the queued work.
     */
    public static void handle(PodLaunchStateS2C msg, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> LaunchClient.set(msg.launching, msg.perTick))
        );
        context.get().setPacketHandled(true);
    }
}
