package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsData;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.server.util.GravityLogic;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.gravity.GravityMasteryStore;
import com.taltetia.dmzplus.feature.gravity.GravityStrain;
import com.taltetia.dmzplus.feature.gravity.GravityStrainMath;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces the gravity penalty of server players with the mastery-adjusted net.
 *
 * <p>The magnitude comes from {@link GravityStrainMath#masteryPenaltyNet}, fed with the player's
 * gravity multiplier and their mastery buffer (the effective buffer when stats are present, the
 * banked mastery otherwise). Gated on the mastery flag; with it off the original penalty returns
 * unchanged.
 */
@Mixin(value = GravityLogic.class, remap = false)
public class GravityLogicPenaltyMixin {

    /**
     * Runs at HEAD and, when it sets a value, cancels the original, so DragonMinez's own penalty
     * is computed only when one of the early returns below lets it through.
     */
    @Inject(method = "getPenalizationGravity", at = @At("HEAD"), cancellable = true)
    private static void dmzplus$masteryPenaltyNet(Player player, CallbackInfoReturnable<Double> cir) {
        // With mastery off, or for a non-server player, nothing is set and the original penalty is
        // used.
        if (!DMZPlusConfig.GRAVITY_MASTERY_ENABLED.get()) return;
        if (!(player instanceof ServerPlayer serverPlayer)) return;

        // No penalty at or below normal gravity.
        double gravity = GravityLogic.getGravityMultiplier(serverPlayer);
        // Returns before the stats lookup, so no buffer is read when there is nothing to penalise.
        // A multiplier of exactly 1.0 counts as normal.
        if (gravity <= 1.0) {
            cir.setReturnValue(0.0);
            return;
        }

        // A player without the stats capability falls back to the banked mastery rather than
        // skipping the override.
        StatsData data = StatsProvider.get(StatsCapability.INSTANCE, serverPlayer).orElse(null);
        double buffer = data != null ? GravityStrain.effectiveBuffer(serverPlayer, data)
                : GravityMasteryStore.banked(serverPlayer);
        // The resistance scale is read from config on every call, so config changes apply without
        // a restart.
        double net = GravityStrainMath.masteryPenaltyNet(gravity, buffer, DMZPlusConfig.GRAVITY_MASTERY_PENALTY_RESISTANCE_SCALE.get());
        cir.setReturnValue(net);
    }
}
