package com.taltetia.dmzplus.space.client;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.space.autopilot.AutopilotMath;
import com.taltetia.dmzplus.space.autopilot.AutopilotRule;
import com.taltetia.dmzplus.space.net.PodAutopilotCancelC2S;

import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The player-side half of an autopilot course, so the HUD can say where the
 * pod is headed and how long that takes. Movement input while cruising asks
 * the server to cancel the course.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AutopilotClient {

    private AutopilotClient() {}

    /**
     * All course state is static, so there is one course per client, read and written from client
     * ticks and network handling.
     */
    private static boolean cruising;
    private static double targetX, targetY, targetZ, perTick, stopRadius;
    private static Component destination = Component.m_237119_();
    /** Where the pod is headed — kept, not just shown, because it decides what else may be captured en route. */
    private static ResourceLocation destinationId;
    /** Set once the cancel for this course has been sent. */
    private static boolean helmTaken;

    /**
     * Every set clears helmTaken, so a new course can be cancelled again even if its destination
     * is unchanged.
     */
    public static void set(boolean onCourse, double x, double y, double z,
                           double blocksPerTick, double stopRadiusBlocks, Component name,
                           ResourceLocation id) {
        cruising = onCourse;
        targetX = x;
        targetY = y;
        targetZ = z;
        perTick = blocksPerTick;
        stopRadius = stopRadiusBlocks;
        destination = name;
        destinationId = id;
        helmTaken = false;
    }

    /** Drop the course. */
    public static void clear() {
        set(false, 0, 0, 0, 0, 0, Component.m_237119_(), null);
    }

    public static boolean cruising() {
        return cruising;
    }

    public static Component destination() {
        return destination;
    }

    /** Whether {@code body} may be captured on the current course. */
    public static boolean mayCapture(ResourceLocation body) {
        // Without a course, or without a known destination id, null is passed on and every body
        // counts as capturable. body must not be null.
        return AutopilotRule.capturableDuringCourse(
                cruising && destinationId != null ? destinationId.toString() : null,
                body.toString());
    }

    /** Seconds left to the destination, or empty when not cruising in a pod. */
    public static OptionalInt etaSeconds() {
        // Each check returns empty rather than a guess: no course, no player, or a player not
        // riding a SpacePodEntity.
        if (!cruising) return OptionalInt.empty();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) return OptionalInt.empty();
        if (!(player.m_20202_() instanceof SpacePodEntity pod)) return OptionalInt.empty();

        double distance = AutopilotMath.distance(
                pod.m_20185_(), pod.m_20186_(), pod.m_20189_(), targetX, targetY, targetZ);
        // Blocks per tick to blocks per second, at 20 ticks a second.
        return AutopilotMath.etaSeconds(distance, perTick * 20.0);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, at END, and only while a course is held.
        if (event.phase != TickEvent.Phase.END || !cruising) return;
        Minecraft mc = Minecraft.m_91087_();
        // No input is read while the game is paused.
        if (mc.m_91104_()) return;
        LocalPlayer player = mc.f_91074_;
        if (player == null || !(player.m_20202_() instanceof SpacePodEntity)) return;
        // The cancel is sent only once per course.
        if (!helmTaken && hasMovementInput(player)) {
            helmTaken = true;
            DMZPlusNetwork.CHANNEL.sendToServer(new PodAutopilotCancelC2S());
        }
    }

    private static boolean hasMovementInput(LocalPlayer player) {
        return player.f_108618_.f_108568_ || player.f_108618_.f_108569_ || player.f_108618_.f_108570_
                || player.f_108618_.f_108571_ || player.f_108618_.f_108572_ || player.f_108618_.f_108573_;
    }

    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Without this, an old course could show on the HUD in the next session.
        clear();
    }
}
