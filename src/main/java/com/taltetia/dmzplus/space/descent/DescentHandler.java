package com.taltetia.dmzplus.space.descent;

import com.dragonminez.common.init.entities.SpacePodEntity;
import com.taltetia.dmzplus.core.DMZPlusNetwork;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.net.PodDescentStateS2C;
import com.taltetia.dmzplus.space.planet.LayerIndex;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The descent of DMZ's space pod, on the server.
 *
 * The server decides when a rider's descent starts and ends. The client is
 * told whether it is active, plus the speed, brake distance and hover height.
 */
public final class DescentHandler {

    /** Riders currently handed over to our speed curve. */
    private static final Set<UUID> descending = new HashSet<>();

    /**
     * Take descent control.
     *
     * Anything other than a player riding a space pod is ignored, quietly.
     * A pod in a layer that cannot be descended from gets a status message.
     */
    public static void requestDescent(ServerPlayer player) {
        if (!SpaceConfig.enabled() || !SpaceConfig.descentEnabled()) return;
        if (!(player.m_20202_() instanceof SpacePodEntity)) return;
        if (!DescentMath.canDescendFrom(LayerIndex.layerOf(player.m_9236_().m_46472_()))) {
            player.m_5661_(
                    Component.m_237115_("message.dmzplus.spacepod.no_descent"), true);
            return;
        }

        // A repeated request is harmless: the set keeps one entry, and the active state is sent
        // again with the current config.
        descending.add(player.m_20148_());
        grant(player, true);
    }

    /** Whether this player is currently being lowered. */
    public static boolean isDescending(ServerPlayer player) {
        return descending.contains(player.m_20148_());
    }

    /** Hand control back to DMZ. Safe to call for players not descending. */
    public static void cancel(ServerPlayer player) {
        // The result of remove gates the packet, so only a player who was actually descending is
        // told it ended.
        if (descending.remove(player.m_20148_())) {
            grant(player, false);
        }
    }

    private static void grant(ServerPlayer player, boolean active) {
        // Config values are read when the packet is sent, so a changed setting reaches a rider on
        // the next grant.
        DMZPlusNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new PodDescentStateS2C(active,
                        SpaceConfig.descentSpeed(),
                        SpaceConfig.descentBrakeDistance(),
                        SpaceConfig.descentHoverHeight()));
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // The event fires at the start and end of each tick; act on the end only.
        if (event.phase != TickEvent.Phase.END) return;
        // With nobody descending, an idle tick skips the player-list walk entirely.
        if (descending.isEmpty()) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;

        // Iterate a copy of the player list.
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            // Only online players are visited here; a rider who logs out is dropped by onLogout.
            if (!descending.contains(player.m_20148_())) continue;

            SpacePodEntity pod = player.m_20202_() instanceof SpacePodEntity p ? p : null;

            // End the descent once the rider leaves the pod, the pod arrives,
            // or the pod is in a layer with no ground below.
            boolean groundBelow = DescentMath.canDescendFrom(
                    LayerIndex.layerOf(player.m_9236_().m_46472_()));
            // The layer is checked again every tick, because the pod can move into a layer that
            // has no ground below it.
            if (groundBelow && DescentMath.shouldContinue(
                    pod != null, /* damage is caught by its own event */ false,
                    pod != null && hasArrived(pod))) {
                continue;
            }
            descending.remove(player.m_20148_());
            grant(player, false);
        }
    }

    private static boolean hasArrived(SpacePodEntity pod) {
        // Ground is the top motion-blocking surface in the pod's own column, so the hover height
        // is measured above whatever lies directly underneath.
        BlockPos at = BlockPos.m_274446_(pod.m_20182_());
        double groundY = pod.m_9236_().m_6924_(
                Heightmap.Types.MOTION_BLOCKING,
                at.m_123341_(), at.m_123343_());
        return DescentMath.arrived(pod.m_20186_() - groundY, SpaceConfig.descentHoverHeight());
    }

    /** Taking damage ends the descent and hands control back. */
    @SubscribeEvent
    public void onDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Any damage, of any amount, ends the descent; players who are not descending fall through
        // without a packet.
        if (descending.remove(player.m_20148_())) {
            grant(player, false);
        }
    }

    /** Clean up when someone leaves mid-descent. */
    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // The entry is removed without sending a packet, because the player is leaving.
        descending.remove(event.getEntity().m_20148_());
    }

    /** Forget everyone. */
    public static void clear() {
        // Clients are not told here; only the server-side set is emptied.
        descending.clear();
    }
}
