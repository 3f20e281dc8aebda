package com.taltetia.dmzplus.space.client;

import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.space.net.SuperDballGrabC2S;
import com.taltetia.dmzplus.space.planet.SuperDballTow;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Sends a grab request for the dball tow when the player right-clicks empty air with the main hand
 * in a tow home dimension, once per press of the use key.
 */
@Mod.EventBusSubscriber(modid = "dmzplus",
        value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SuperDballGrabInput {

    /** Set once the current press has sent a grab; cleared when the use key is released. */
    private static boolean pressHandled;

    private SuperDballGrabInput() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // once the use key is released, the next press may send again
        if (!Minecraft.m_91087_().f_91066_.f_92095_.m_90857_()) {
            pressHandled = false;
        }
    }

    @SubscribeEvent
    public static void onRightClickEmpty(PlayerInteractEvent.RightClickEmpty event) {
        // The event can fire for each hand. Only the main hand may send, so one click sends at
        // most once.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        // Holding the key can fire the event again. This keeps it to one packet per press until
        // the tick handler sees the key released.
        if (pressHandled) {
            return;
        }

        Player player = event.getEntity();
        // Checked on the client as well, so clicks outside a home dimension send nothing.
        if (!SuperDballTow.isHome(player.m_9236_().m_46472_())) {
            return;
        }

        // Set before sending, so a repeat event in the same press is ignored without waiting for
        // the server.
        pressHandled = true;
        DMZPlusNetwork.CHANNEL.sendToServer(new SuperDballGrabC2S());
    }
}
