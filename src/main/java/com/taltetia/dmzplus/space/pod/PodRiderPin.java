/*
 * At the end of every server tick, checks each online player whose vehicle is a SpacePodEntity. It
 * works out the seat height from the pod's Y, its m_6048_ and the player's m_6049_, and when
 * PodRiderPinMath.needsRepin finds the player off the pod's X, that height or the pod's Z, it
 * calls the pod's m_7332_ to put the rider back.
 */
package com.taltetia.dmzplus.space.pod;

import com.dragonminez.common.init.entities.SpacePodEntity;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/** Keeps a space pod's rider on the seat while the pod moves. */
public final class PodRiderPin {

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Handlers get both phases of each tick; this keeps only END, so each rider is checked
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // No server is running, for instance while one is starting or stopping.
        if (server == null) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (!(player.m_20202_() instanceof SpacePodEntity pod)) continue;
            double seatY = PodRiderPinMath.seatY(pod.m_20186_(), pod.m_6048_(), player.m_6049_());
            if (PodRiderPinMath.needsRepin(pod.m_20185_(), seatY, pod.m_20189_(),
                    player.m_20185_(), player.m_20186_(), player.m_20189_())) {
                pod.m_7332_(player);
            }
        }
    }
}
