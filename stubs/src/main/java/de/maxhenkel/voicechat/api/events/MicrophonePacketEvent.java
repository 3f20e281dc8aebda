// Stand-in for Simple Voice Chat API de.maxhenkel.voicechat.api.events.MicrophonePacketEvent: a player's voice packet
// arriving at the server.
package de.maxhenkel.voicechat.api.events;

import de.maxhenkel.voicechat.api.VoicechatConnection;

public interface MicrophonePacketEvent extends ServerEvent {
    /** The sender's connection, or null. */
    VoicechatConnection getSenderConnection();
}
