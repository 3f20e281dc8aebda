/*
 * An empty message: nothing is written or read. On the main thread, handle calls
 * SuperDballTow.toggle for the sender, then passes that result with the sender to
 * SuperDballTowChat.announce, so the toggle always happens before its announcement. The packet is
 * marked handled before the queued work runs.
 */
package com.taltetia.dmzplus.space.net;

import com.taltetia.dmzplus.space.planet.SuperDballTow;
import com.taltetia.dmzplus.space.planet.SuperDballTowChat;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: grab, swap or release the Super Dragon Ball aimed at, for towing.
 */
public class SuperDballGrabC2S {

    public SuperDballGrabC2S() {}

    public SuperDballGrabC2S(FriendlyByteBuf buf) {}

    public static void encode(SuperDballGrabC2S msg, FriendlyByteBuf buf) {}

    public static void handle(SuperDballGrabC2S msg, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> {
            ServerPlayer sender = context.get().getSender();
            if (sender != null) {
                SuperDballTowChat.announce(sender, SuperDballTow.toggle(sender));
            }
        });
        context.get().setPacketHandled(true);
    }
}
