package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.network.C2S.TravelToPlanetC2S;
import com.dragonminez.common.spacepod.SpacePodDestinationDefinition;
import com.taltetia.dmzplus.feature.spacepod.PodHooks;
import com.llamalad7.mixinextras.sugar.Local;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Injects space-pod destination gating into DMZ's {@code TravelToPlanetC2S.handle}: right before
 * the destination's unlock rules are read, {@link PodHooks#gatePodTravel} may cancel the travel.
 *
 * <p>The destination is captured by local-variable name so the right
 * {@link SpacePodDestinationDefinition} local is picked.
 */
@Mixin(value = TravelToPlanetC2S.class, remap = false)
public class TravelToPlanetMixin {

    /**
     * The target is the lambda named lambda$handle$1, matched by that exact name. The hook runs
     * before every unlockRules() call, so the gate acts before DM reads the unlock rules.
     */
    @Inject(method = "lambda$handle$1(Ljava/util/function/Supplier;)V", at = @At(value = "INVOKE", target = "Lcom/dragonminez/common/spacepod/SpacePodDestinationDefinition;unlockRules()Lcom/dragonminez/common/spacepod/SpacePodUnlockExpression;"), cancellable = true)
    private void dmzplus$gatePodTravel(
            Supplier<NetworkEvent.Context> ctx,
            CallbackInfo ci,
            @Local(name = "player") ServerPlayer player,
            @Local(name = "destination") SpacePodDestinationDefinition destination) {
        // If the gate cancels ci, the lambda returns here, and none of DM's travel or unlock
        // handling after this point runs.
        PodHooks.gatePodTravel(player, destination, ci);
    }
}
