/*
 * On each drain tick, as judged by HbtcBudget.isDrainTick, takes HbtcBudget.DRAIN_STEP_MS off the
 * stored budget of every player in the HTC level and ejects anyone whose remaining budget is zero
 * or less. It acts only in the END phase, only while HBTC is enabled, and only when the HTC level
 * exists and has players.
 */
package com.taltetia.dmzplus.feature.hbtc;

import com.dragonminez.server.world.dimension.HTCDimension;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class HbtcTickHandler {

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        if (!HbtcBudget.isDrainTick(server.m_129921_())) return;
        if (!DMZPlusConfig.HBTC_ENABLED.get()) return;

        ServerLevel htc = server.m_129880_(HTCDimension.HTC_KEY);
        if (htc == null || htc.m_6907_().isEmpty()) return;

        long max = DMZPlusConfig.maxBudgetMs();
        // Iterates over a copy so that ejecting a player inside the loop cannot disturb the
        // iteration.
        for (ServerPlayer player : List.copyOf(htc.m_6907_())) {
            long remaining = HbtcBudgetStore.drainAndGet(player, HbtcBudget.DRAIN_STEP_MS, max);
            if (remaining <= 0L) HbtcDimension.eject(player);
        }
    }


}
