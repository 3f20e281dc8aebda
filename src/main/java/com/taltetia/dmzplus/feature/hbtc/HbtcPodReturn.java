package com.taltetia.dmzplus.feature.hbtc;

import com.dragonminez.common.init.entities.SpacePodEntity;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Remembers where each player boarded a Space Pod and holds one-shot approvals for pod arrivals in
 * the HTC.
 */
public final class HbtcPodReturn {

    /** The dimension and exact spot a player stood at immediately before boarding a Space Pod. */
    private record Spot(ResourceKey<Level> dimension, Vec3 pos, float yaw, float pitch) {}

    /**
     * Keyed by player UUID. Entries leave on logout, or when used by returnToLaunch.
     */
    private static final Map<UUID, Spot> LAUNCH = new ConcurrentHashMap<>();

    /**
     * A set, so approving twice before arrival still grants only one entry.
     */
    private static final Set<UUID> APPROVED = ConcurrentHashMap.newKeySet();

    /**
     * Grants one sanctioned entry to the player's next pod arrival in the HTC.
     */
    public static void approveEntry(ServerPlayer player) {
        APPROVED.add(player.m_20148_());
    }

    /**
     * Consumes a pending pod-entry approval for this arrival, returning whether one was pending.
     */
    public static boolean consumeApproval(ServerPlayer player) {
        return APPROVED.remove(player.m_20148_());
    }

    /**
     * Remembers where a player launches from whenever they mount a pod outside the HTC.
     */
    @SubscribeEvent
    public void onMount(EntityMountEvent event) {
        if (!event.isMounting()) return;
        if (!(event.getEntityMounting() instanceof ServerPlayer player)) return;
        if (!(event.getEntityBeingMounted() instanceof SpacePodEntity)) return;
        // Mounting inside the HTC keeps the earlier launch spot, so the return still leads out of
        // the chamber.
        if (HbtcDimension.isInHtc(player)) return;
        // A later launch outside the HTC replaces the earlier spot.
        LAUNCH.put(player.m_20148_(),
            new Spot(player.m_9236_().m_46472_(), player.m_20182_(), player.m_146908_(), player.m_146909_()));
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        LAUNCH.remove(id);
        APPROVED.remove(id);
    }

    /**
     * The dimension a player last launched a pod from, as the id string, or {@code null} when none is
     * remembered.
     */
    public static String launchDimension(ServerPlayer player) {
        Spot spot = LAUNCH.get(player.m_20148_());
        return spot != null ? spot.dimension().m_135782_().toString() : null;
    }

    /**
     * Returns a pod rider to where they launched from; false when no launch spot is known
     * or its dimension is not loaded.
     */
    public static boolean returnToLaunch(ServerPlayer player) {
        // Removed on read, so a launch spot is used at most once.
        Spot spot = LAUNCH.remove(player.m_20148_());
        if (spot == null) return false;

        ServerLevel level = player.m_20194_().m_129880_(spot.dimension());
        if (level == null) return false;

        // Restores the exact position and facing recorded at boarding.
        player.m_8999_(level, spot.pos().f_82479_, spot.pos().f_82480_, spot.pos().f_82481_, spot.yaw(), spot.pitch());
        return true;
    }
}
