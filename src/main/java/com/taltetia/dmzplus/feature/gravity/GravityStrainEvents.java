/*
 * Cancels DragonMineZ health and stamina regen events and Forge heal events for players whose
 * gravity danger is too high, and clears GravityStrainTick state on logout. Each handler runs the
 * same gate: feature enabled, a server player, neither m_7500_ nor m_5833_ true, gravity above 1,
 * stats present with a created character. Only then is danger computed; healing is cancelled above
 * regenSuppressionDanger and stamina regen above sustainableFraction.
 */
package com.taltetia.dmzplus.feature.gravity;

import com.dragonminez.common.events.DMZEvent;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class GravityStrainEvents {

    /**
     * Uses the same threshold as onLivingHeal, so DragonMineZ's own regen and Forge heal events
     * are blocked together.
     */
    @SubscribeEvent
    public void onHealthRegen(DMZEvent.HealthRegenEvent event) {
        if (!DMZPlusConfig.GRAVITY_STRAIN_ENABLED.get()) {
            return;
        }
        if (event.getPlayer() instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.m_7500_() || serverPlayer.m_5833_()) {
                return;
            }
            if (!GravityStrain.isUnderGravity(serverPlayer)) {
                return;
            }

            StatsData data = StatsProvider.get(StatsCapability.INSTANCE, serverPlayer).orElse(null);
            if (data == null) {
                return;
            }
            if (!data.getStatus().isHasCreatedCharacter()) {
                return;
            }

            double d = GravityStrain.danger(serverPlayer, data);
            if (GravityStrainMath.suppressHealing(d, GravityStrain.tuning())) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Covers heals that do not go through the DragonMineZ regen event, with the same gate and
     * threshold as onHealthRegen.
     */
    @SubscribeEvent
    public void onLivingHeal(LivingHealEvent event) {
        if (!DMZPlusConfig.GRAVITY_STRAIN_ENABLED.get()) {
            return;
        }
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.m_7500_() || serverPlayer.m_5833_()) {
                return;
            }
            if (!GravityStrain.isUnderGravity(serverPlayer)) {
                return;
            }

            StatsData data = StatsProvider.get(StatsCapability.INSTANCE, serverPlayer).orElse(null);
            if (data == null) {
                return;
            }
            if (!data.getStatus().isHasCreatedCharacter()) {
                return;
            }

            double d = GravityStrain.danger(serverPlayer, data);
            if (GravityStrainMath.suppressHealing(d, GravityStrain.tuning())) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * A player downed per GravityKnockdown is compared with sustainableFraction directly and
     * returns early. Otherwise resting is passed as false, so the regenSuppressionDanger exception
     * in suppressStaminaRegen never applies here; either way, any danger above sustainableFraction
     * cancels.
     */
    @SubscribeEvent
    public void onStaminaRegen(DMZEvent.StaminaRegenEvent event) {
        if (!DMZPlusConfig.GRAVITY_STRAIN_ENABLED.get()) {
            return;
        }
        if (event.getPlayer() instanceof ServerPlayer serverPlayer) {
            if (serverPlayer.m_7500_() || serverPlayer.m_5833_()) {
                return;
            }
            if (!GravityStrain.isUnderGravity(serverPlayer)) {
                return;
            }

            StatsData data = StatsProvider.get(StatsCapability.INSTANCE, serverPlayer).orElse(null);
            if (data == null) {
                return;
            }
            if (!data.getStatus().isHasCreatedCharacter()) {
                return;
            }

            double d = GravityStrain.danger(serverPlayer, data);
            GravityStrainMath.Tuning t = GravityStrain.tuning();

            boolean downed = GravityKnockdown.isDown(data);
            if (downed) {

                if (d > t.sustainableFraction()) {
                    event.setCanceled(true);
                }
                return;
            }

            if (GravityStrainMath.suppressStaminaRegen(d, false, t)) {
                event.setCanceled(true);
            }
        }
    }

    /**
     * Drops the leaving player's tick state, keyed by m_20148_.
     */
    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        GravityStrainTick.forget(event.getEntity().m_20148_());
    }
}
