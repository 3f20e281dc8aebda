/*
 * Bridges voicechat events into two static stores: client sound, mute and connection events update
 * LoudnessMeter on the client, while server microphone packets stamp a per-player time in
 * VoiceTransmissions, which VoiceGate reads under strict enforcement.
 */
package com.taltetia.dmzplus.feature.voice.svc;

import de.maxhenkel.voicechat.api.ForgeVoicechatPlugin;
import de.maxhenkel.voicechat.api.VoicechatPlugin;
import de.maxhenkel.voicechat.api.events.ClientSoundEvent;
import de.maxhenkel.voicechat.api.events.ClientVoicechatConnectionEvent;
import de.maxhenkel.voicechat.api.events.EventRegistration;
import de.maxhenkel.voicechat.api.events.MicrophoneMuteEvent;
import de.maxhenkel.voicechat.api.events.MicrophonePacketEvent;
import com.taltetia.dmzplus.feature.voice.server.VoiceTransmissions;

/**
 * Voicechat plugin, discovered via {@code @ForgeVoicechatPlugin}. Feeds {@link LoudnessMeter} from client sound
 * frames and from mute-state and connection changes, and stamps {@link VoiceTransmissions} on the server from each
 * microphone packet a player sends.
 */
@ForgeVoicechatPlugin
public class VoicePlugin implements VoicechatPlugin {

    @Override
    public String getPluginId() {
        // Matches the mod id used by the server ticker's event subscriber.
        return "dmzplus";
    }

    @Override
    public void registerEvents(EventRegistration registration) {
        registration.registerEvent(ClientSoundEvent.class, this::onClientSound);
        registration.registerEvent(MicrophoneMuteEvent.class, this::onMute);
        registration.registerEvent(ClientVoicechatConnectionEvent.class, this::onConnection);
        registration.registerEvent(MicrophonePacketEvent.class, this::onMicrophonePacket);
    }

    private void onMicrophonePacket(MicrophonePacketEvent event) {
        // Packets without a sender connection are skipped, so only a player's own packets refresh
        // their 200 ms transmit window.
        if (event.getSenderConnection() != null) {
            VoiceTransmissions.stamp(event.getSenderConnection().getPlayer().getUuid());
        }
    }

    private void onClientSound(ClientSoundEvent event) {
        // Each frame overwrites the stored loudness and time; current() reads 0 once no frame
        // arrives for over 100 ms.
        LoudnessMeter.onFrame(event.getRawAudio());
    }

    private void onMute(MicrophoneMuteEvent event) {
        // A disabled microphone counts as muted, which also zeroes the stored level.
        LoudnessMeter.setMuted(event.isDisabled());
    }

    private void onConnection(ClientVoicechatConnectionEvent event) {
        // A disconnect zeroes the level and makes available() return false.
        LoudnessMeter.setConnected(event.isConnected());
    }
}
