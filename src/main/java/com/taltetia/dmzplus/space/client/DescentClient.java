package com.taltetia.dmzplus.space.client;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.space.descent.DescentMath;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Lowers the ridden pod on the client during a descent, at the speed
 * {@link DescentMath#speedAt} gives for its height above the ground.
 */
@Mod.EventBusSubscriber(modid = "dmzplus", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DescentClient {

    private DescentClient() {
    }

    private static final double TPS = 20.0;

    private static boolean descending;

    /** Descent speed in blocks per second, braking distance and hover height. */
    private static double speed;
    private static double brakeDistance;
    private static double hoverHeight;

    /** Sets the descent state and its parameters. */
    public static void set(boolean onCourse, double blocksPerSecond,
                           double brakeDistanceBlocks, double hoverAbove) {
        descending = onCourse;
        speed = blocksPerSecond;
        brakeDistance = brakeDistanceBlocks;
        hoverHeight = hoverAbove;
    }

    /**
     * Only the flag is dropped. The speed, braking and hover values stay until the next set.
     */
    public static void clear() {
        descending = false;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!descending) return;
        // Nothing moves while the game is paused.
        if (Minecraft.m_91087_().m_91104_()) return;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (player == null || level == null) return;
        if (!(player.m_20202_() instanceof SpacePodEntity pod)) return;

        // Wait until the chunk under the pod is loaded: an unloaded column has no ground height.
        BlockPos at = BlockPos.m_274446_(pod.m_20182_());
        // Block coordinates are shifted right by 4 to get chunk coordinates. For example, x -37
        // falls in chunk -3.
        if (level.m_7726_().m_7131_(
                SectionPos.m_123171_(at.m_123341_()),
                SectionPos.m_123171_(at.m_123343_())) == null) return;

        // MOTION_BLOCKING counts blocks that stop movement or hold fluid, so a water surface
        // counts as ground.
        double surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, at.m_123341_(), at.m_123343_());
        double aboveGround = pod.m_20186_() - surfaceY;

        double blocksPerTick = DescentMath.speedAt(
                aboveGround, speed, brakeDistance, hoverHeight) / TPS;
        // Zero or less means the pod holds still. The pod is never pushed upward here.
        if (blocksPerTick <= 0) return;
        // MoverType.SELF applies collision, so a move that overshoots stops at the ground instead
        // of passing through it.
        pod.m_6478_(MoverType.SELF, new Vec3(0, -blocksPerTick, 0));
        pod.m_7332_(player);
    }

    @SubscribeEvent
    public static void onLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }
}
