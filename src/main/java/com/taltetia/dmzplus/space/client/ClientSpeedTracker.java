package com.taltetia.dmzplus.space.client;

import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Measures the player's own horizontal speed and direction by diffing the
 * player's position each tick, independent of any vehicle.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ClientSpeedTracker {

    private ClientSpeedTracker() {}

    /** Ticks per second. */
    private static final double TPS = 20.0;

    private static double blocksPerSecond;

    /** Unit vector of the last horizontal movement; (0, 1, 0) until the player has moved at all. */
    private static Vec3 direction = new Vec3(0, 1, 0);

    private static Vec3 lastPosition;

    public static double blocksPerSecond() {
        return blocksPerSecond;
    }

    public static Vec3 direction() {
        return direction;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Dropping the baseline keeps a later player's first tick from being diffed against an old
        // position.
        if (player == null) {
            reset();
            return;
        }

        Vec3 pos = player.m_20182_();
        Vec3 last = lastPosition;
        // The baseline moves before the teleport check, so the tick after a teleport is measured
        // from where the player landed.
        lastPosition = pos;
        // The first tick after a reset has nothing to diff against and reports 0.
        if (last == null) {
            blocksPerSecond = 0;
            return;
        }

        // Height is zeroed, so climbing or falling adds nothing to speed or direction.
        Vec3 stepped = new Vec3(pos.f_82479_ - last.f_82479_, 0, pos.f_82481_ - last.f_82481_);

        // A jump beyond what the fastest flight could cover is a teleport, not speed.
        if (ClientSpeedMath.isTeleport(stepped.m_82553_(), ceiling())) {
            blocksPerSecond = 0;
            return;
        }

        // A still player keeps the last direction, and a zero vector is never normalised.
        if (stepped.m_82556_() > 1.0e-6) {
            direction = stepped.m_82541_();
        }
        // For example, 0.5 blocks in one tick is 10 blocks a second.
        blocksPerSecond = stepped.m_82553_() * TPS;
    }

    /** The faster of the pod and flight windup top speeds. */
    private static double ceiling() {
        return Math.max(
                SpaceConfig.windupPodMaxSpeed(),
                SpaceConfig.windupFlightMaxSpeed());
    }

    /** Drops the baseline so the next session does not start from the old position. */
    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    private static void reset() {
        blocksPerSecond = 0;
        lastPosition = null;
    }
}
