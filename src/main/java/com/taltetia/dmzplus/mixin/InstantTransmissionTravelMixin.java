package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.network.C2S.InstantTransmissionTravelC2S;
import com.dragonminez.common.stats.StatsData;
import com.taltetia.dmzplus.feature.it.ItHooks;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks location-targeted Instant Transmission.
 *
 * <p>Inside the {@code lambda$handle$0} server handler the teleport is blocked for untrackable or
 * restricted destinations right before the distance Ki cost is computed, the Ki cost is replaced by
 * our own (including the party cost), and passengers follow the player at the end.
 */
@Mixin(value = InstantTransmissionTravelC2S.class, remap = false)
public class InstantTransmissionTravelMixin {

    /**
     * The destination id from the packet, passed to the untrackable check.
     */
    @Shadow @Final private String masterId;

    /**
     * Injected right before the distance cost call, so a blocked teleport is cancelled before any
     * Ki cost is computed or charged.
     */
    @Inject(method = "lambda$handle$0", at = @At(value = "INVOKE",
            target = "Lcom/dragonminez/common/util/ITTeleportHelper;extraKiCostForDistance(D)I"),
            cancellable = true)
    private void dmzplus$blockRestrictedDimension(ServerPlayer player, StatsData data, CallbackInfo ci,
                                                  @Local ServerLevel targetLevel) {
        // The untrackable check runs first. Once it has cancelled, the dimension check is skipped.
        ItHooks.blockUntrackableZuno(player, masterId, ci);
        if (ci.isCancelled()) return;
        ItHooks.blockRestrictedDimension(player, targetLevel.m_46472_(), ci);
    }

    /**
     * Rewrites kiCost at its first store. Locals are matched by name, so renaming distance,
     * sameDimension or kiCost in DragonMinez breaks this injection.
     */
    @ModifyVariable(method = "lambda$handle$0", at = @At(value = "STORE", ordinal = 0),
            name = "kiCost")
    private int dmzplus$overrideKiCost(int kiCost,
                                       @Local(argsOnly = true) ServerPlayer player,
                                       @Local(name = "distance") double distance,
                                       @Local(name = "sameDimension") boolean sameDimension) {
        // Order matters: our base cost replaces DragonMinez's first, then the party cost is added
        // on top of it.
        return ItHooks.applyPartyCost(player, ItHooks.overrideKiCost(kiCost, distance, sameDimension));
    }

    /**
     * TAIL is only the handler's final return. A cancelled or early-returning teleport moves no
     * passengers.
     */
    @Inject(method = "lambda$handle$0", at = @At("TAIL"))
    private void dmzplus$teleportPassengers(ServerPlayer player, StatsData data, CallbackInfo ci) {
        ItHooks.teleportPassengers(player);
    }
}
