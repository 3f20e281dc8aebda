package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.stats.StatsData;
import com.taltetia.dmzplus.config.DMZPlusConfig;
import com.taltetia.dmzplus.feature.gravity.ClientGravityMasteryState;

import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.util.thread.EffectiveSide;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Neutralises DM's gravity TP multiplier while the gravity-mastery TP reward is in effect.
 *
 * <p>When suppressed, {@link StatsData#getTpGravityMultiplier} returns {@code 1.0}.
 */
@Mixin(value = StatsData.class, remap = false)
public class StatsDataGravityTpMixin {

    /**
     * This cancels at the head only when suppression applies, so none of DM's multiplier code runs
     * in that case. Otherwise DM's method runs as normal.
     */
    @Inject(
            method = "getTpGravityMultiplier",
            at = @At("HEAD"),
            cancellable = true)
    private void dmzplus$suppressGravityTpForMasteryReward(
            CallbackInfoReturnable<Double> cir) {
        if (dmzplus$gravityTpSuppressed()) {
            // 1.0 is the neutral multiplier, so gravity adds nothing to TP gain.
            cir.setReturnValue(1.0);
        }
    }

    /**
     * Decides whether the gravity TP multiplier is suppressed. The server reads the config
     * directly; the client uses the synced state.
     */
    private static boolean dmzplus$gravityTpSuppressed() {
        // A dedicated server, or any logical-server thread, reads the live config. Only the client
        // side falls through to the synced state.
        if (FMLEnvironment.dist.isDedicatedServer() || EffectiveSide.get().isServer()) {
            return DMZPlusConfig.GRAVITY_MASTERY_ENABLED.get()
                    && DMZPlusConfig.GRAVITY_MASTERY_TP_REWARD.get();
        }
        // On the client, the value depends on whatever state the server last synced.
        return ClientGravityMasteryState.gravityTpSuppressed();
    }
}
