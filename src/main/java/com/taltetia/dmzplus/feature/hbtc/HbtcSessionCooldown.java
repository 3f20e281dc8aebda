/*
 * Starts the HbtcKeyGate cooldown when a player leaves the HTC dimension, either by changing
 * dimension out of it or by dying there and respawning. A concurrent set of player UUIDs lets
 * other code exempt one exit: suppressNextStamp adds the player, and the next dimension change out
 * of the chamber uses up that mark instead of starting a cooldown. clearSuppression and logout
 * drop any leftover mark, so it cannot apply to a later session.
 */
package com.taltetia.dmzplus.feature.hbtc;

import com.dragonminez.server.world.dimension.HTCDimension;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class HbtcSessionCooldown {

    private static final Set<UUID> SUPPRESSED = ConcurrentHashMap.newKeySet();

    public static void suppressNextStamp(ServerPlayer player) {
        SUPPRESSED.add(player.m_20148_());
    }


    public static void clearSuppression(ServerPlayer player) {
        SUPPRESSED.remove(player.m_20148_());
    }

    @SubscribeEvent
    public void onLeaveChamber(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!event.getFrom().equals(HTCDimension.HTC_KEY)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // remove returns true only if a mark was present, so one suppression exempts exactly one
        // exit. The mark is used up before the config check, so it is spent even while HBTC is
        // disabled.
        if (SUPPRESSED.remove(player.m_20148_())) return;
        if (!DMZPlusConfig.HBTC_ENABLED.get()) return;

        HbtcKeyGate.startCooldown(player);
    }

    @SubscribeEvent
    public void onDeathRespawn(PlayerEvent.Clone event) {
        if (!event.isWasDeath()) return;
        if (!DMZPlusConfig.HBTC_ENABLED.get()) return;
        // Tests the level of the original player, the one that died, rather than the new copy.
        // SUPPRESSED is not consulted on this path, so when HBTC is enabled a death in the chamber
        // always starts the cooldown.
        if (!event.getOriginal().m_9236_().m_46472_().equals(HTCDimension.HTC_KEY)) return;
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        HbtcKeyGate.startCooldown(player);
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        SUPPRESSED.remove(event.getEntity().m_20148_());

    }
}
