/*
 * Hooks three points of the player-targeted teleport handler. Just before the distance Ki cost
 * call, ItHooks may cancel the handler through its dimension gate. At the first store to kiCost,
 * the value is replaced by ItHooks' cost passed through the party cost step. At the tail,
 * passengers are moved. Unlike the location-targeted mixin, there is no untrackable check here.
 */
package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.network.C2S.InstantTransmissionTravelToPlayerC2S;
import com.dragonminez.common.stats.StatsData;
import com.taltetia.dmzplus.feature.it.ItHooks;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the same dimension gate, Ki cost override and passenger teleport to player-targeted
 * Instant Transmission.
 *
 * <p>The target dimension is read from the target player DragonMinez has resolved, right before the
 * distance Ki cost is computed.
 */
@Mixin(value = InstantTransmissionTravelToPlayerC2S.class, remap = false)
public class InstantTransmissionTravelToPlayerMixin {

    /**
     * A cancel here ends the handler before the distance cost is computed and before anything
     * after it. The target local is read by name, so it must still be in scope at this call.
     */
    @Inject(method = "lambda$handle$0", at = @At(value = "INVOKE",
            target = "Lcom/dragonminez/common/util/ITTeleportHelper;extraKiCostForDistance(D)I"),
            cancellable = true)
    private void dmzplus$blockRestrictedDimension(ServerPlayer player, StatsData data, CallbackInfo ci,
                                                  @Local(name = "target") ServerPlayer target) {
        // The gate decides by the target's dimension, not by the dimension the caller stands in.
        ItHooks.blockRestrictedDimension(player, target.m_9236_().m_46472_(), ci);
    }

    @ModifyVariable(method = "lambda$handle$0", at = @At(value = "STORE", ordinal = 0),
            name = "kiCost")
    private int dmzplus$overrideKiCost(int kiCost,
                                       @Local(argsOnly = true) ServerPlayer player,
                                       @Local(name = "target") ServerPlayer target,
                                       @Local(name = "distance") double distance,
                                       @Local(name = "sameDimension") boolean sameDimension) {
        // The base cost is overridden first. The party cost step then receives that result
        // together with a value taken from the target.
        return ItHooks.applyPartyCost(player, ItHooks.overrideKiCost(kiCost, distance, sameDimension),
                target.m_20148_());
    }

    /**
     * A TAIL injection runs only when the handler reaches its end, so a cancel from the gate above
     * skips the passenger move.
     */
    @Inject(method = "lambda$handle$0", at = @At("TAIL"))
    private void dmzplus$teleportPassengers(ServerPlayer player, StatsData data, CallbackInfo ci) {
        ItHooks.teleportPassengers(player);
    }
}
