/*
 * Adapts DragonMineZ player stats and server config into inputs for the pure formulas in
 * GravityStrainMath, reading stat values, form multipliers, the gravity multiplier from
 * GravityLogic and DMZPlusConfig settings. danger picks between two models: the mastery model,
 * driven by banked mastery from GravityMasteryStore plus strength-derived resistance, and the
 * plain resistance model, driven by averaged effective stats. tuning swaps in the mastery curve
 * exponent whenever mastery is on. driftCheck compares the derived resistance against what
 * DragonMineZ itself reports and logs the outcome once.
 */
package com.taltetia.dmzplus.feature.gravity;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.GeneralServerConfig;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.character.Stats;
import com.dragonminez.server.util.GravityLogic;
import com.taltetia.dmzplus.DMZPlus;
import com.taltetia.dmzplus.config.DMZPlusConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class GravityStrain {

    private GravityStrain() {
    }

    /**
     * Averages the six stats, each scaled by its total multiplier under the matching key. Example:
     * all six at 100 with multiplier 1.5 give 900/6 = 150.
     */
    public static double avgEffectiveStats(StatsData data) {
        Stats s = data.getStats();
        double str = s.getStrength() * data.getTotalMultiplier("STR");
        double skp = s.getStrikePower() * data.getTotalMultiplier("SKP");
        double res = s.getResistance() * data.getTotalMultiplier("RES");
        double vit = s.getVitality() * data.getTotalMultiplier("VIT");
        double pwr = s.getKiPower() * data.getTotalMultiplier("PWR");
        double ene = s.getEnergy() * data.getTotalMultiplier("ENE");
        return (str + skp + res + vit + pwr + ene) / 6.0;
    }

    /**
     * Plain-model resistance: the avgEffectiveStats result divided by maxValue times the divisor
     * ratio (floored at 1 in the math), then times the configured scale.
     */
    public static double resistance(StatsData data) {
        GeneralServerConfig.GravityConfig gravity = ConfigManager.getServerConfig().getGravity();
        int maxValue = ConfigManager.getServerConfig().getGameplay().getMaxValue();
        return GravityStrainMath.resistance(avgEffectiveStats(data), maxValue,
                gravity.getResistanceStatDivisorRatio(), gravity.getResistanceScale());
    }

    /**
     * Mastery-model resistance from raw strength. Only the form and stack-form STR multipliers
     * count, combined additively or multiplicatively per the DragonMineZ gameplay setting, then
     * divided by the configured strength-per-resistance. The result is 0 when that setting is 0 or
     * less.
     */
    public static double strengthResistance(StatsData data) {
        boolean multiplicative = ConfigManager.getServerConfig().getGameplay()
                .getMultiplicationInsteadOfAdditionForMultipliers();
        return GravityStrainMath.strengthResistance(
                data.getStats().getStrength(),
                GravityStrainMath.combineFormMultipliers(data.getFormMultiplier("STR"),
                        data.getStackFormMultiplier("STR"), multiplicative),
                DMZPlusConfig.GRAVITY_MASTERY_STRENGTH_PER_RESISTANCE.get());
    }

    /**
     * Mirrors the zero return of strengthResistance, so the strength part of the buffer exists
     * only while strength-per-resistance is positive.
     */
    public static boolean strengthBufferEnabled() {
        return DMZPlusConfig.GRAVITY_MASTERY_STRENGTH_PER_RESISTANCE.get() > 0.0;
    }

    /**
     * Mastery-model danger for a buffer the caller supplies, using the same coefficient and
     * exponent as danger.
     */
    public static double dangerForBuffer(double gravity, double buffer) {
        return GravityStrainMath.masteryDanger(gravity, buffer,
                DMZPlusConfig.GRAVITY_MASTERY_DANGER_COEFFICIENT.get(),
                DMZPlusConfig.GRAVITY_MASTERY_DANGER_EXPONENT.get());
    }

    /**
     * Banked mastery plus strength resistance, each clamped at zero before adding.
     */
    public static double effectiveBuffer(ServerPlayer player, StatsData data) {
        return GravityStrainMath.effectiveBuffer(GravityMasteryStore.banked(player), strengthResistance(data));
    }

    /**
     * Either STR form multiplier above 1 counts as transformed.
     */
    public static boolean isTransformed(StatsData data) {
        return data.getFormMultiplier("STR") > 1.0 || data.getStackFormMultiplier("STR") > 1.0;
    }

    public static boolean isUnderGravity(Player player) {
        return GravityLogic.getGravityMultiplier(player) > 1.0;
    }

    /**
     * Returns 0 when DragonMineZ gravity is disabled. The mastery model needs a ServerPlayer to
     * read the banked store, so any other Player falls back to the resistance model even with
     * mastery on. Resistance-model example: gravity 50, resistance 20, hard stop 60 gives
     * (50-20)/60 = 0.5.
     */
    public static double danger(Player player, StatsData data) {
        GeneralServerConfig.GravityConfig g = ConfigManager.getServerConfig().getGravity();
        if (!g.isEnabled()) {
            return 0.0;
        }
        double gravity = GravityLogic.getGravityMultiplier(player);

        if (DMZPlusConfig.GRAVITY_MASTERY_ENABLED.get() && player instanceof ServerPlayer sp) {
            double buffer = effectiveBuffer(sp, data);
            double k = DMZPlusConfig.GRAVITY_MASTERY_DANGER_COEFFICIENT.get();
            double gapExp = DMZPlusConfig.GRAVITY_MASTERY_DANGER_EXPONENT.get();
            return GravityStrainMath.masteryDanger(gravity, buffer, k, gapExp);
        }

        return GravityStrainMath.danger(gravity, resistance(data), g.getHardStopThreshold());
    }

    public static double rawGravity(Player player) {
        return GravityLogic.getGravityMultiplier(player);
    }

    /**
     * With load disabled, stamina drain is left unscaled at 1.
     */
    public static double loadDrainMultiplier(StatsData data) {
        return DMZPlusConfig.GRAVITY_STRAIN_APPLY_LOAD.get() ? data.getLoadDrainMultiplier() : 1.0;
    }

    /**
     * With mastery off the configured tuning is returned as is; with it on, only curveExponent is
     * replaced by the mastery curve exponent and the other six values are copied.
     */
    public static GravityStrainMath.Tuning tuning() {
        GravityStrainMath.Tuning base = DMZPlusConfig.gravityStrainTuning();
        if (!DMZPlusConfig.GRAVITY_MASTERY_ENABLED.get()) {
            return base;
        }
        return new GravityStrainMath.Tuning(base.sustainableFraction(), base.enduranceSeconds(),
                DMZPlusConfig.GRAVITY_MASTERY_CURVE_EXPONENT.get(), base.restDrainFactor(),
                base.healthEnduranceSeconds(), base.downedHealthDrainFactor(), base.regenSuppressionDanger());
    }

    /**
     * Set after the first completed comparison, whichever way it goes, so driftCheck logs at most
     * one line while this class stays loaded.
     */
    private static boolean DRIFT_LOGGED = false;

    /**
     * Waits until the player is under gravity above 1 and DragonMineZ reports a positive net
     * penalization gravity. Raw gravity minus that net value is taken as the observed resistance;
     * a difference over 0.01 from resistance() logs a warning, otherwise a confirmation.
     */
    public static void driftCheck(Player player, StatsData data) {
        if (DRIFT_LOGGED) {
            return;
        }
        double gravity = GravityLogic.getGravityMultiplier(player);
        if (gravity <= 1.0) {
            return;
        }
        double net = data.getGravityPenalizationGravity();
        if (net <= 0.0) {
            return;
        }
        double observed = gravity - net;
        double derived = resistance(data);
        if (Math.abs(observed - derived) > 0.01) {
            DRIFT_LOGGED = true;
            DMZPlus.LOGGER.warn("[DMZ-Plus-GRAVITY] Resistance formula drift: "
                    + "DragonMineZ reports {} but we derive {}. Gravity strain tuning "
                    + "will be wrong until GravityStrain.resistance is re-synced "
                    + "against GravityLogic.getResistance.", observed, derived);
        } else {
            DRIFT_LOGGED = true;
            DMZPlus.LOGGER.info("[DMZ-Plus-GRAVITY] Resistance derivation matches "
                    + "DragonMineZ ({}).", derived);
        }
    }
}
