/*
 * Once every INTERVAL_TICKS server ticks, this takes each online player under gravity, first
 * updates gravity mastery progress and then drains stamina, or health once stamina is empty or the
 * player is down. Three static maps keyed by player UUID carry state from one pass to the next:
 * fractional stamina still owed, the number of consecutive gaining passes in the current endure
 * streak, and the gravity level of the latest gain. A FORFEIT mastery state returns before any
 * drain. Otherwise the streak is checked and may bank before strain is applied. forget clears all
 * three maps and the player's GravityMasteryStore entry.
 */
package com.taltetia.dmzplus.feature.gravity;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class GravityStrainTick {

    /**
     * Each pass covers this many ticks, so per-second rates are applied once per pass.
     */
    private static final int INTERVAL_TICKS = 20;

    /**
     * Fractional stamina owed but not yet removed, kept below a quarter point between passes.
     */
    private static final Map<UUID, Double> STAMINA_CARRY = new HashMap<>();

    /**
     * Consecutive passes with positive mastery gain; reaching the configured bank length banks the
     * pending mastery.
     */
    private static final Map<UUID, Integer> ENDURE = new HashMap<>();
    private static final Map<UUID, Double> STREAK_GRAVITY = new HashMap<>();
    /**
     * Gravity may move by up to this much without breaking a streak.
     */
    private static final double GRAVITY_CHANGE_EPSILON = 0.5;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so each qualifying tick runs one pass rather than two.
        if (event.phase != TickEvent.Phase.END) return;
        MinecraftServer server = event.getServer();
        if (server.m_129921_() % INTERVAL_TICKS != 0) return;
        if (!DMZPlusConfig.GRAVITY_STRAIN_ENABLED.get()) return;

        GravityStrainMath.Tuning tuning = GravityStrain.tuning();
        boolean lethal = DMZPlusConfig.GRAVITY_STRAIN_LETHAL.get();
        double knockdownHealthPercent = DMZPlusConfig.GRAVITY_STRAIN_KNOCKDOWN_HEALTH_PERCENT.get();
        // List.copyOf iterates a snapshot, so players joining or leaving mid-pass do not change
        // the loop.
        for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
            tickPlayer(player, tuning, lethal, knockdownHealthPercent);
        }
    }

    private static void tickPlayer(ServerPlayer player, GravityStrainMath.Tuning tuning, boolean lethal,
                                   double knockdownHealthPercent) {
        boolean masteryOn = DMZPlusConfig.GRAVITY_MASTERY_ENABLED.get();
        // These players lose their stamina carry and are skipped entirely, including mastery
        // updates.
        if (player.m_7500_() || player.m_5833_()) {
            STAMINA_CARRY.remove(player.m_20148_());
            return;
        }
        if (player.m_21224_()) {
            if (!masteryOn) {
                STAMINA_CARRY.remove(player.m_20148_());
                return;
            }
        }

        // Leaving gravity ends any streak in progress: pending mastery is dropped, so nothing
        // unbanked survives stepping out.
        if (!GravityStrain.isUnderGravity(player)) {
            if (masteryOn && ENDURE.remove(player.m_20148_()) != null) {
                GravityMasteryStore.dropPending(player);
                STREAK_GRAVITY.remove(player.m_20148_());
            }
            STAMINA_CARRY.remove(player.m_20148_());
            return;
        }
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, player).orElse(null);
        if (data == null) return;
        if (!data.getStatus().isHasCreatedCharacter()) return;

        // driftCheck runs only when mastery is off; mastery mode computes danger from the banked
        // buffer instead.
        if (!masteryOn) GravityStrain.driftCheck(player, data);

        boolean strengthBufferOn = GravityStrain.strengthBufferEnabled();
        double g = 0;
        double banked = 0;
        double buffer = 0;
        double danger;
        if (masteryOn) {
            g = GravityStrain.rawGravity(player);
            banked = GravityMasteryStore.banked(player);
            // With the strength buffer on, banked mastery and strength resistance combine through
            // effectiveBuffer; otherwise the buffer is the banked amount alone.
            buffer = strengthBufferOn
                    ? GravityStrainMath.effectiveBuffer(banked, GravityStrain.strengthResistance(data))
                    : banked;
            danger = GravityStrain.dangerForBuffer(g, buffer);
        } else {
            danger = GravityStrain.danger(player, data);
        }
        if (masteryOn) {
            GravityStrainMath.MasteryState state = GravityStrainMath.masteryState(g, banked, danger,
                    tuning.sustainableFraction(), strengthBufferOn);
            if (state == GravityStrainMath.MasteryState.FORFEIT) {
                if (ENDURE.remove(player.m_20148_()) != null) {
                    GravityMasteryStore.dropPending(player);
                    STREAK_GRAVITY.remove(player.m_20148_());
                }
                STAMINA_CARRY.remove(player.m_20148_());
                return;
            }
            // A changed gravity level breaks the current streak
            Double streakG = STREAK_GRAVITY.get(player.m_20148_());
            // Example: a streak built at 10.0 survives at 10.4 (difference 0.4) but breaks at
            // 10.6. Only pending mastery and the count are reset here, and STREAK_GRAVITY is
            // overwritten below when this pass gains.
            if (streakG != null
                    && Math.abs(g - streakG) > GRAVITY_CHANGE_EPSILON) {
                GravityMasteryStore.dropPending(player);
                ENDURE.remove(player.m_20148_());
            }
            double gain = GravityStrainMath.masteryGainPerSecond(g, buffer,
                    DMZPlusConfig.GRAVITY_MASTERY_STARTING.get(),
                    DMZPlusConfig.GRAVITY_MASTERY_GAIN_RATE.get(),
                    DMZPlusConfig.GRAVITY_MASTERY_GAIN_CURVE_EXPONENT.get(),
                    1.0,
                    strengthBufferOn && GravityStrain.isTransformed(data),
                    DMZPlusConfig.GRAVITY_MASTERY_TRANSFORMED_GAIN_FACTOR.get());
            // Passes with zero or negative gain neither extend nor reset the streak.
            if (gain > 0) {
                GravityMasteryStore.accrue(player, gain, g);
                STREAK_GRAVITY.put(player.m_20148_(), g);
                int streak = ENDURE.getOrDefault(player.m_20148_(), 0) + 1;
                // Example: with the setting at 30, the 30th consecutive gaining pass banks the
                // pending mastery and clears both streak maps, so the next pass starts a fresh
                // streak at 1.
                if (streak
                        >= DMZPlusConfig.GRAVITY_MASTERY_ENDURE_BANK_SECONDS.get()) {
                    GravityMasteryStore.bank(player);
                    ENDURE.remove(player.m_20148_());
                    STREAK_GRAVITY.remove(player.m_20148_());
                } else {
                    ENDURE.put(player.m_20148_(), streak);
                }
            }
        }

        // At or below the sustainable fraction there is no drain, and the carry is cleared so owed
        // stamina does not pile up.
        if (danger <= tuning.sustainableFraction()) {
            STAMINA_CARRY.remove(player.m_20148_());
            return;
        }

        boolean down = GravityKnockdown.isDown(data);
        float stamina = data.getResources().getCurrentStamina();
        // Health only drains when the player is down or out of stamina, and the stamina carry is
        // discarded then.
        if (down || stamina <= 0) {

            STAMINA_CARRY.remove(player.m_20148_());
            drainHealth(player, data, danger, down, tuning, lethal, knockdownHealthPercent);
            return;
        }

        double perSecond = GravityStrainMath.staminaDrainPerSecond(data.getMaxStamina(), danger,
                GravityStrain.loadDrainMultiplier(data), player.m_6144_(), tuning);
        if (perSecond <= 0) {
            STAMINA_CARRY.remove(player.m_20148_());
            return;
        }

        // Spend in quarter-point steps and carry the remainder to the next second
        double pending = STAMINA_CARRY.getOrDefault(player.m_20148_(), 0.0) + perSecond;
        // Example: a rate of 0.6 with no carry spends 0.5 and keeps 0.1; the next pass has 0.7,
        // spends 0.5 and keeps 0.2.
        double spend = Math.floor(pending * 4.0) / 4.0;
        STAMINA_CARRY.put(player.m_20148_(), pending - spend);
        if (spend <= 0) return;
        // Removal is capped at current stamina, so it never takes more than the player has.
        data.getResources().removeStamina((float) Math.min(spend, stamina));

    }

    /**
     * Lowers health according to danger and may knock the player down; it is reached only from
     * tickPlayer once stamina is empty or the player is down.
     */
    private static void drainHealth(ServerPlayer player, StatsData data, double danger,
                                    boolean down, GravityStrainMath.Tuning tuning, boolean lethal,
                                    double knockdownHealthPercent) {
        double perSecond = GravityStrainMath.healthDrainPerSecond(player.m_21233_(), danger, down, tuning);
        if (perSecond <= 0) return;
        float health = player.m_21223_();

        // Non-lethal strain passes a floor of 1 to nextHealth; lethal strain passes 0.
        float floor = lethal ? 0.0f : 1.0f;
        float next = GravityStrainMath.nextHealth(health, perSecond, floor);
        // Health is only ever lowered here, never raised.
        if (next < health) {
            // When the next value reaches zero, health goes through m_6469_ with an amount of
            // current health plus one instead of being set directly.
            if (next <= 0.0f) {
                player.m_6469_(player.m_269291_().m_269341_(), player.m_21223_() + 1.0F);
            } else {
                player.m_21153_(next);
            }
        }
        // The knockdown check uses the computed next value even when health was unchanged, and it
        // is skipped for players already down.
        if (!down && GravityStrainMath.shouldKnockDown(next, player.m_21233_(), knockdownHealthPercent)) {
            GravityKnockdown.knockDown(player, data);
        }
    }

    /**
     * Clears this class's per-player maps and the player's GravityMasteryStore entry.
     */
    public static void forget(UUID playerId) {
        STAMINA_CARRY.remove(playerId);
        ENDURE.remove(playerId);
        STREAK_GRAVITY.remove(playerId);
        GravityMasteryStore.clear(playerId);
    }
}
