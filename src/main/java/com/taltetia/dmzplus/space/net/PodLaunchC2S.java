/*
 * An empty message: nothing is written or read. On receipt, handle queues work on the main thread
 * that presses LAUNCH through PodControls for the sending player, and it marks the packet handled
 * before that work runs.
 */
package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.space.PodControls;
import com.taltetia.dmzplus.space.PodManoeuvre;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: the pod's passenger presses launch.
 */
public class PodLaunchC2S {

    public PodLaunchC2S() {}

    public PodLaunchC2S(FriendlyByteBuf buf) {}

    public static void encode(PodLaunchC2S msg, FriendlyByteBuf buf) {}

    public static void handle(PodLaunchC2S msg, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            if (sender != null) {
                PodControls.press(sender, PodManoeuvre.LAUNCH);
            }
        });
        context.get().setPacketHandled(true);
    }
}
