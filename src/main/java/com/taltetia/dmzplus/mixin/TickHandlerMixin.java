/*
 * Hooks the action-charge step of the server tick so a player's voice state can change how much
 * the action charge grows per call. The handler's own increment goes into ChargeDecision.increment
 * with flags for the voice install, the server config, strict enforcement and the player's voice
 * state, plus a per-call rate derived from the configured transform hold time.
 */
package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.events.players.TickHandler;
import com.taltetia.dmzplus.feature.voice.VoiceCompat;
import com.taltetia.dmzplus.feature.voice.config.Enforcement;
import com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig;
import com.taltetia.dmzplus.feature.voice.intent.ChargeDecision;
import com.taltetia.dmzplus.feature.voice.intent.ChargeRates;
import com.taltetia.dmzplus.feature.voice.intent.TransformState;
import com.taltetia.dmzplus.feature.voice.server.ServerVoiceStates;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Lets the player's voice state take part in the per-tick action charge.
 *
 * <p>The increment returned by the action-mode handler in {@code TickHandler.handleActionCharge}
 * is passed through {@link ChargeDecision#increment}, together with the voice installation,
 * server config and the player's current voice state.
 */
@Mixin(value = TickHandler.class, remap = false)
public class TickHandlerMixin {
    /**
     * The wrapped value is the int the action-mode handler returns, and the returned int replaces
     * it; player and data are the target method's arguments, captured to look up the voice state.
     */
    @ModifyExpressionValue(
            method = "handleActionCharge",
            at = @At(value = "INVOKE", target = "Lcom/dragonminez/server/events/players/IActionModeHandler;handleActionCharge(Lnet/minecraft/server/level/ServerPlayer;Lcom/dragonminez/common/stats/StatsData;)I"),
            remap = false)
    private static int dmzplus$voiceIncrement(
            int original, ServerPlayer player, StatsData data) {
        // The lookup can yield null, so each voice-derived flag below falls back to false, and
        // voice != null separately tells ChargeDecision whether any state exists.
        ServerVoiceStates.State voice = ServerVoiceStates.get(
                player.m_20148_(),
                player.m_284548_().m_46467_());
        return ChargeDecision.increment(
                VoiceCompat.installed(),
                VoiceServerConfig.enabled(),
                VoiceServerConfig.enforcement() == Enforcement.STRICT,
                voice != null && voice.keyHeld(),
                voice != null,
                voice != null && voice.transform() == TransformState.FILLING,
                ChargeRates.incrementPerCall(
                        VoiceServerConfig.toIntentConfig().transformHoldSeconds()),
                original);
    }
}
