/*
 * Two server-side hooks: one scales each DragonMineZ TP gain by the multiplier the player's banked
 * mastery earns, the other passes a dying player's UUID to GravityStrainTick.forget.
 */
package com.taltetia.dmzplus.feature.gravity;

import com.dragonminez.common.events.DMZEvent;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * With {@code masteryTpReward} on, every TP gain earns the banked mastery's
 * multiplier; and a death loses the streak's pending mastery.
 */
public class GravityMasteryEvents {

    @SubscribeEvent
    public void onTpGain(DMZEvent.TPGainEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;
        // Both flags must be on; otherwise the gain passes through unchanged.
        if (!DMZPlusConfig.GRAVITY_MASTERY_ENABLED.get() || !DMZPlusConfig.GRAVITY_MASTERY_TP_REWARD.get()) return;
        // The reward is already known to be on here, so true is passed rather than reading the
        // flag again.
        double multiplier = GravityMasterySync.tpMultiplier(true, GravityMasteryStore.banked(player));
        event.setTpGain(GravityStrainMath.applyTpMultiplier(event.getTpGain(), multiplier));
    }

    @SubscribeEvent
    public void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            GravityStrainTick.forget(player.m_20148_());
        }
    }
}
