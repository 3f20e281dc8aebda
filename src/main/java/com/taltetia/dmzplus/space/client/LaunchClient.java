package com.taltetia.dmzplus.space.client;

import com.dragonminez.common.init.entities.SpacePodEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Moves the local player's space pod upwards on the <em>client</em> every tick while a launch is
 * active, and keeps the rider seated on it.
 */
@Mod.EventBusSubscriber(modid = "dmzplus",
        value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LaunchClient {

    /**
     * One launch state shared by the whole client; set, clear and the tick handler all read and
     * write these two fields.
     */
    private static boolean launching;

    /**
     * Added to the pod's y every unpaused tick. The sign is not checked, so a negative value moves
     * the pod down.
     */
    private static double perTick;

    private LaunchClient() {
    }

    /** Starts or stops the climb at {@code climbPerTick} blocks a client tick. */
    public static void set(boolean isLaunching, double climbPerTick) {
        launching = isLaunching;
        perTick = climbPerTick;
    }

    /**
     * Resets both fields so a finished or abandoned launch cannot carry over into the next one.
     */
    public static void clear() {
        launching = false;
        perTick = 0.0D;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Client ticks fire at START and END. Without this check the pod would climb twice per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!launching) {
            return;
        }
        // nothing moves while the game is paused
        if (Minecraft.m_91087_().m_91104_()) {
            return;
        }

        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return;
        }
        if (!(player.m_20202_() instanceof SpacePodEntity pod)) {
            // not riding a pod; nothing to move here
            return;
        }

        // At 20 client ticks a second, a perTick of 0.5 climbs 10 blocks a second.
        pod.m_6478_(MoverType.SELF, new Vec3(0.0D, perTick, 0.0D));
        // put the rider back onto the moved pod
        pod.m_7332_(player);
    }

    /**
     * Logging out ends any launch, so reconnecting does not resume the climb.
     */
    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }
}
