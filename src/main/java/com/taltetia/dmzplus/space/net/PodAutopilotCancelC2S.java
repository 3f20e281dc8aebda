/*
 * Carries no data: the decoding constructor and encode leave the buffer untouched. On receipt,
 * handle queues work on the main thread that passes the sending player to
 * AutopilotHandler.tookTheHelm, and it marks the packet handled straight away, before that work
 * runs.
 */
package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.space.autopilot.AutopilotHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: the passenger steered, so the autopilot hands back the helm.
 */
public class PodAutopilotCancelC2S {

    public PodAutopilotCancelC2S() {}

    public PodAutopilotCancelC2S(FriendlyByteBuf buf) {}

    public static void encode(PodAutopilotCancelC2S msg, FriendlyByteBuf buf) {}

    public static void handle(PodAutopilotCancelC2S msg, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            if (sender != null) {
                AutopilotHandler.tookTheHelm(sender);
            }
        });
        context.get().setPacketHandled(true);
    }
}
