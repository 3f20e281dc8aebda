package com.taltetia.dmzplus.feature.battlepower;

import com.dragonminez.common.stats.StatsData;
import com.taltetia.dmzplus.feature.battlepower.config.BattlePowerConfig;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Pool-relative Battle Power: scales BP by how full the stamina, health and ki pools currently are.
 */
public final class PoolRelativeBattlePower {

    /** DMZ stat-key label pairs: {@code {bonusStatsKey, effectiveKey}}. */
    static final String[][] STAT_KEYS = {
            {"STR", "STR"}, {"SKP", "SKP"}, {"DEF", "RES"},
            {"VIT", "VIT"}, {"PWR", "PWR"}, {"ENE", "ENE"}
    };

    private PoolRelativeBattlePower() {}

    /** True if the mod config is loaded and pool-relative BP is enabled. Never throws. */
    public static boolean enabled() {
        // This is checked before get, so reading an unloaded config is never attempted.
        if (!BattlePowerConfig.SPEC.isLoaded()) {
            return false;
        }
        try {
            return BattlePowerConfig.ENABLED.get();
        } catch (IllegalStateException notSyncedYet) {
            return false; // config not synced yet, so default to no sag rather than break
        }
    }

    /** Pool-relative BP multiplier in [0, 1], or 1 when raw BP should be used (toggle off / no player / upgraded android). Never NaN. */
    public static double factorFor(StatsData data) {
        if (data == null || !enabled()) {
            return 1.0;
        }
        Player player = data.getPlayer();
        if (player == null) {
            return 1.0;
        }
        // Upgraded androids return before any stat terms are computed.
        if (data.getStatus().isAndroidUpgraded()) {
            return 1.0; // upgraded androids never sag
        }
        // STAT_KEYS indices matter here: 0, 1 and 4 (STR, SKP, PWR) form u, 2 is r, 3 is v and 5
        // is e. Reordering the table reassigns stats.
        double u = term(data, STAT_KEYS[0][0], STAT_KEYS[0][1], data.getStats().getStrength())
                + term(data, STAT_KEYS[1][0], STAT_KEYS[1][1], data.getStats().getStrikePower())
                + term(data, STAT_KEYS[4][0], STAT_KEYS[4][1], data.getStats().getKiPower());
        double r = term(data, STAT_KEYS[2][0], STAT_KEYS[2][1], data.getStats().getResistance());
        double v = term(data, STAT_KEYS[3][0], STAT_KEYS[3][1], data.getStats().getVitality());
        double e = term(data, STAT_KEYS[5][0], STAT_KEYS[5][1], data.getStats().getEnergy());
        double stmEff = BattlePowerMath.effRatio(data.getResources().getCurrentStamina(), data.getMaxStamina(),
                BattlePowerConfig.STAMINA_SENSITIVITY.get());
        // Health comes from the player entity itself, while stamina and ki come from StatsData.
        double hpEff = BattlePowerMath.effRatio(player.m_21223_(), player.m_21233_(),
                BattlePowerConfig.HEALTH_SENSITIVITY.get());
        double kiEff = BattlePowerMath.effRatio(data.getResources().getCurrentEnergy(), data.getMaxEnergy(),
                BattlePowerConfig.KI_SENSITIVITY.get());
        return BattlePowerMath.bpFactor(u, r, v, e, stmEff, hpEff, kiEff);
    }

    /** Health-based BP multiplier for a non-player {@link LivingEntity}, or 1 when toggled off or for a {@link Player} (use {@link #factorFor}). */
    public static double factorForEntity(LivingEntity entity) {
        if (entity == null || !enabled()) {
            return 1.0;
        }
        if (entity instanceof Player) {
            return 1.0; // players go through factorFor
        }
        // Only health sags here. For example, half health with sensitivity 0.4 gives 0.8.
        return BattlePowerMath.effRatio(entity.m_21223_(), entity.m_21233_(),
                BattlePowerConfig.HEALTH_SENSITIVITY.get());
    }

    /** Undoes the pool sag: {@code saggedBp / factor}, or {@code saggedBp} unchanged when the factor is not positive. */
    public static double unsag(StatsData data, double saggedBp) {
        double factor = factorFor(data);
        // The factor is 0 when every pooled term sags fully and u is 0, so the value is returned
        // as is rather than divided. For example, 800 at factor 0.8 gives 1000.
        if (!(factor > 0.0)) {
            return saggedBp;
        }
        return saggedBp / factor;
    }

    private static double term(StatsData data, String bonusKey, String multKey, double stat) {
        // The rounded value is used only for the bonus lookups; the product uses the unrounded
        // stat.
        int rounded = (int) Math.round(stat);
        double multBonus = data.getBonusStats().calculateBonus(bonusKey, rounded, true);
        double flatBonus = data.getBonusStats().calculateBonus(bonusKey, rounded, false);
        double scaling = data.getStatScaling(bonusKey);
        double multiplier = data.getTotalMultiplier(multKey);
        // The flat bonus is scaled but not multiplied. For example, stat 100, mult bonus 20, flat
        // bonus 10, scaling 2 and multiplier 1.5 give 120 * 3 + 20 = 380.
        return (stat + multBonus) * scaling * multiplier + flatBonus * scaling;
    }
}
