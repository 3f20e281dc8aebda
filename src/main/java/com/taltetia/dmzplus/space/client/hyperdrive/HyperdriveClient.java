package com.taltetia.dmzplus.space.client.hyperdrive;

import com.taltetia.dmzplus.config.DMZPlusClientConfig;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.client.ClientSpaceMap;
import com.taltetia.dmzplus.space.client.ClientSpeedTracker;
import com.taltetia.dmzplus.space.config.SpaceConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Watches the {@link ClientSpeedTracker} sample and carries only its intensity
 * between ticks, so the star field and the FOV surge spool up and down with
 * the drive instead of snapping. The glide advances once per client tick.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HyperdriveClient {

    /** Per-tick glide toward the target intensity. */
    private static final double SMOOTHING = 0.15;

    private static double intensity;

    private HyperdriveClient() {}

    /** 0 at rest, 1 at the configured full effect; mid-spool between. */
    public static double intensity() {
        return intensity;
    }

    /** Your tracked travel direction—where the streaks stream. Re-exposed so the render layer talks to one facade, not the tracker. */
    public static Vec3 direction() {
        return ClientSpeedTracker.direction();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts; acting on both phases would glide twice per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            // Intensity drops to zero at once instead of gliding down, so the next activation
            // spools up from zero.
            intensity = 0.0;
            return;
        }
        if (!active(player)) {
            intensity = 0.0;
            return;
        }
        double target = HyperdriveMath.intensity(ClientSpeedTracker.blocksPerSecond(),
            DMZPlusClientConfig.hyperdriveFullSpeed(), DMZPlusClientConfig.hyperdriveCurve());
        // Each tick closes 15% of the remaining gap. From 0 toward 1 this gives 0.15, then 0.2775,
        // and about 0.96 after 20 ticks. The target is never reached exactly, so a zero target
        // leaves a small positive intensity that only shrinks.
        intensity += (target - intensity) * SMOOTHING;
    }

    /** The effect runs only with space and the hyperdrive enabled at a positive strength, and only in deep space. */
    private static boolean active(LocalPlayer player) {
        return SpaceConfig.enabled()
            && DMZPlusClientConfig.hyperdriveEnabled()
            && DMZPlusClientConfig.hyperdriveStrength() > 0.0
            && ClientSpaceMap.layerOf(player.m_9236_().m_46472_().m_135782_()) == Layer.DEEP_SPACE;
    }

    /**
     * The FOV surge, as a multiplier on the player's computed field of view. At
     * rest the event is left untouched.
     */
    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Targets are never negative, so this skips only when the drive is fully at rest or was
        // just reset.
        if (intensity <= 0.0) return;
        // Intensity 0.5 at strength 1 widens the FOV by a factor of 1.09.
        event.setFOV(event.getFOV() * HyperdriveMath.fovFactor(intensity, DMZPlusClientConfig.hyperdriveStrength()));
    }
}
