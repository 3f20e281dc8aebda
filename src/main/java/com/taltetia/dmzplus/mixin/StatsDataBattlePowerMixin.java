package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.stats.StatsData;
import com.taltetia.dmzplus.feature.battlepower.PoolRelativeBattlePower;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Applies the pool-relative sag to the live battle power readout.
 *
 * <p>Rather than restating the computation of {@link StatsData#getBattlePowerExact()}, this wraps
 * its return value and multiplies it by the discount, so every caller picks the sag up unchanged.
 */
@Mixin(value = StatsData.class, remap = false)
public class StatsDataBattlePowerMixin {

    /**
     * The wrapper applies at every return of getBattlePowerExact, so no exit path skips the sag.
     */
    @ModifyReturnValue(
            method = "getBattlePowerExact",
            at = @At("RETURN"))
    private double dmzplus$sagWithPools(double original) {
        // Zero, negative and saturated values are passed through untouched.
        if (original <= 0.0 || original >= Float.MAX_VALUE) {
            return original;
        }
        // The cast through Object is needed because the mixin class is not a StatsData at compile
        // time. At runtime this is the StatsData instance.
        return original * PoolRelativeBattlePower.factorFor((StatsData) (Object) this);
    }
}
