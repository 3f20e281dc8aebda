package com.taltetia.dmzplus.mixin.client;

import com.dragonminez.client.events.ClientStatsEvents;
import com.taltetia.dmzplus.feature.voice.client.ClientVoiceState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Mixes the voice state into the ki-charge and action-key booleans of DragonMineZ's client tick
 * lambda, so the rest of the tick follows voice without separate wiring.
 */
@Mixin(value = ClientStatsEvents.class, remap = false)
public class ClientStatsEventsMixin {

    /**
     * Both hooks match the lambda by this exact name and signature.
     */
    private static final String TICK_LAMBDA = "lambda$onClientTick$3(Lnet/minecraft/client/Minecraft;Lnet/minecraft/client/player/LocalPlayer;Lcom/dragonminez/common/stats/StatsData;)V";

    /**
     * Only the first store into isKiChargeKeyPressed is replaced. The real key state goes in, and
     * the rest of the tick reads what effectiveCharge returns.
     */
    @ModifyVariable(
            method = TICK_LAMBDA,
            at = @At(value = "STORE", ordinal = 0),
            name = "isKiChargeKeyPressed",
            remap = false)
    private static boolean dmzplus$kiChargeFromVoice(boolean real) {
        return ClientVoiceState.effectiveCharge(real);
    }

    /**
     * Same treatment for the action key, but decided by effectiveHold.
     */
    @ModifyVariable(
            method = TICK_LAMBDA,
            at = @At(value = "STORE", ordinal = 0),
            name = "isActionKeyPressed",
            remap = false)
    private static boolean dmzplus$actionChargeFromVoice(boolean real) {
        return ClientVoiceState.effectiveHold(real);
    }
}
