/*
 * Intercepts every send through DragonMinez's network handler. For action packets of the two
 * instant types, it asks the matching gate whether to drop the packet, feeding each gate a
 * snapshot of client voice and key state. Other messages and other action types are sent
 * unchanged.
 */
package com.taltetia.dmzplus.mixin;

import com.dragonminez.common.network.C2S.ExecuteActionC2S;
import com.dragonminez.common.network.NetworkHandler;
import com.taltetia.dmzplus.feature.voice.VoiceCompat;
import com.taltetia.dmzplus.feature.voice.client.ClientVoiceState;
import com.taltetia.dmzplus.feature.voice.network.InstantReleaseGate;
import com.taltetia.dmzplus.feature.voice.network.InstantTransformGate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gates instant transform and instant release actions before they leave the client.
 *
 * <p>When the voice gates block an action, the send is cancelled at {@code HEAD}, so nothing is sent.
 */
@Mixin(value = NetworkHandler.class, remap = false)
public class NetworkHandlerMixin {

    @Inject(method = "sendToServer", at = @At("HEAD"), cancellable = true, remap = false)
    private static void dmzplus$gateVoiceActions(Object message, CallbackInfo ci) {
        // Without the voice mod, every message is sent unchanged.
        if (!VoiceCompat.installed()) return;

        if (message instanceof ExecuteActionC2S action) {
            // The action type is read through ExecuteActionAccessor rather than from the packet
            // directly.
            ExecuteActionC2S.ActionType type = ((ExecuteActionAccessor) (Object) action).dmzplus$getAction();
            if (type == ExecuteActionC2S.ActionType.INSTANT_TRANSFORM) {
                // The transform gate weighs five flags: feature on, voice-only mode, action key
                // held, instant transform key held, and a recent high voice hold.
                if (InstantTransformGate.blocks(ClientVoiceState.featureOn(), ClientVoiceState.voiceOnly(),
                        ClientVoiceState.actionKeyHeld(), ClientVoiceState.instantTransformKeyHeld(),
                        ClientVoiceState.voiceHoldRecentlyHigh())) {
                    ci.cancel();
                }
            } else if (type == ExecuteActionC2S.ActionType.INSTANT_RELEASE) {
                // Release only needs the feature flag and whether the Ki charge key is held.
                if (InstantReleaseGate.blocks(ClientVoiceState.featureOn(), ClientVoiceState.kiChargeKeyHeld()))
                    ci.cancel();
            }
            // Returning here is the same as falling through, since no other message type is
            // handled.
            return;
        }
    }
}
