package com.taltetia.dmzplus.feature.voice.network;

import com.taltetia.dmzplus.feature.voice.VoiceCompat;
import com.taltetia.dmzplus.feature.voice.config.Enforcement;
import com.taltetia.dmzplus.feature.voice.config.VoiceServerConfig;
import com.taltetia.dmzplus.feature.voice.intent.TransformState;
import com.taltetia.dmzplus.feature.voice.server.VoiceTransmissions;

import net.minecraft.server.level.ServerPlayer;

/**
 * Decides <b>whose voice becomes ki energy</b>:
 * <ul>
 *   <li>Voicechat installed + feature enabled + enforcement not strict: every reported state is accepted.</li>
 *   <li>Voicechat installed + feature enabled + {@code strict}: a {@link TransformState#FILLING} report is accepted
 *       only while the player is actually transmitting, and intensity claimed while not transmitting is zeroed.</li>
 *   <li>No voicechat or feature disabled: nothing is accepted.</li>
 * </ul>
 */
public final class VoiceGate {
    private VoiceGate() {
    }

    /** Whether {@code sender}'s reported state should be accepted — the live entry point. */
    public static boolean accepts(ServerPlayer sender, TransformState reported) {
        // Transmission uses the 200 ms wall-clock window in VoiceTransmissions, so a report
        // arriving just after speech stops can still count as transmitting.
        return accepts(VoiceCompat.installed(), VoiceServerConfig.enabled(), VoiceServerConfig.enforcement() == Enforcement.STRICT, VoiceTransmissions.isTransmitting(sender.m_20148_()), reported);
    }

    /** Pure, testable form of {@link #accepts(ServerPlayer, TransformState)} — no game, voicechat, or config state. */
    public static boolean accepts(boolean voicechatInstalled, boolean featureEnabled, boolean strict, boolean transmitting, TransformState reported) {
        if (!voicechatInstalled || !featureEnabled) {
            // No voicechat, or the feature is off: nobody qualifies.
            return false;
        }
        // Strict only restricts FILLING; every other reported state is accepted under strict,
        // transmitting or not.
        if (!strict) {
            // Default: every report is accepted.
            return true;
        }
        // Strict: filling requires an active voicechat transmission.
        return reported != TransformState.FILLING || transmitting;
    }

    /** The intensity to believe for {@code sender} — under strict, zero unless actually transmitting. */
    public static float believedIntensity(ServerPlayer sender, float claimed) {
        // Unlike accepts, this ignores whether voicechat is installed or the feature is enabled;
        // the packet handler calls it only after accepts has passed.
        return believedIntensity(VoiceServerConfig.enforcement() == Enforcement.STRICT, VoiceTransmissions.isTransmitting(sender.m_20148_()), claimed);
    }

    /** Pure, testable form of {@link #believedIntensity(ServerPlayer, float)}. */
    public static float believedIntensity(boolean strict, boolean transmitting, float claimed) {
        // Outside strict the claim is returned unchanged, so any range limit has to be applied
        // before this call.
        return strict && !transmitting ? 0.0F : claimed;
    }
}
