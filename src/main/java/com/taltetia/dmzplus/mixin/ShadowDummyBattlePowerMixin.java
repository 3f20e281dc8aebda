package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.init.entities.IBattlePower;
import com.dragonminez.common.init.entities.ShadowDummyEntity;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.taltetia.dmzplus.feature.battlepower.BattlePowerMath;
import com.taltetia.dmzplus.feature.battlepower.PoolRelativeBattlePower;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Stops the shadow dummy a player spawns from inheriting their sagged battle power.
 *
 * <p>After either copy path, the owner's exact battle power is un-sagged through
 * {@link PoolRelativeBattlePower#unsag} and scaled by the copy fraction (25..75% for a percent copy,
 * 25% for a full copy) before it is set on the dummy.
 */
@Mixin(value = ShadowDummyEntity.class, remap = false)
public class ShadowDummyBattlePowerMixin {

    /** Fraction of the owner's battle power a full copy keeps. */
    private static final double DMZ_FULL_COPY_SCALE = 0.25;

    /**
     * TAIL runs after DragonMinez has set the copied battle power, so the value set here replaces
     * it.
     */
    @Inject(method = "copyStatsFromPlayerWithPercent", at = @At("TAIL"))
    private void dmzplus$unsagAfterPercentCopy(ServerPlayer player, int percent, CallbackInfo ci) {
        // The percent is clamped to 25..75 before scaling. For example, 10 becomes 0.25 and 50
        // becomes 0.5.
        dmzplus$unsagDummyBattlePower(player, Mth.m_14045_(percent, 25, 75) / 100.0);
    }

    @Inject(method = "copyStatsFromPlayer", at = @At("TAIL"))
    private void dmzplus$unsagAfterFullCopy(ServerPlayer player, CallbackInfo ci) {
        dmzplus$unsagDummyBattlePower(player, DMZ_FULL_COPY_SCALE);
    }

    /**
     * Sets the dummy's battle power to the unsagged value times scale. For example, 1000 unsagged
     * with scale 0.5 gives 500.
     */
    private void dmzplus$unsagDummyBattlePower(ServerPlayer player, double scale) {
        if (!(this instanceof IBattlePower bp)) return;

        StatsProvider.get(StatsCapability.INSTANCE, player).ifPresent(data -> {
            double saggedExact = data.getBattlePowerExact();
            // Values at or above Float.MAX_VALUE keep whatever the copy set.
            if (saggedExact >= Float.MAX_VALUE) return;

            double unsaggedExact = PoolRelativeBattlePower.unsag(data, saggedExact);
            // When unsagging changes nothing, the copied value is kept as it is.
            if (unsaggedExact == saggedExact) return;

            // Rounded with saturation, so a product too large for an int cannot wrap around.
            bp.setBattlePower(BattlePowerMath.roundToIntSaturating(unsaggedExact * scale));
        });
    }
}
