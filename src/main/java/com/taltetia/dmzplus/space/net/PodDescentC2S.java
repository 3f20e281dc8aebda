/*
 * An empty message: nothing is written or read. On receipt, handle queues work on the main thread
 * that presses DESCEND through PodControls for the sending player, and it marks the packet handled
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
 * Client to server: the pod's passenger presses descend.
 */
public class PodDescentC2S {

    public PodDescentC2S() {}

    public PodDescentC2S(FriendlyByteBuf buf) {}

    public static void encode(PodDescentC2S msg, FriendlyByteBuf buf) {}

    public static void handle(PodDescentC2S msg, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            // The sender is null when the packet is handled on the client side, and then nothing
            // is pressed.
            if (sender != null) {
                PodControls.press(sender, PodManoeuvre.DESCEND);
            }
        });
        context.get().setPacketHandled(true);
    }
}
