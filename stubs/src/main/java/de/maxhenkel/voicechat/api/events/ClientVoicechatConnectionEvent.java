// Stand-in for Simple Voice Chat API de.maxhenkel.voicechat.api.events.ClientVoicechatConnectionEvent.
package de.maxhenkel.voicechat.api.events;

public interface ClientVoicechatConnectionEvent extends ClientEvent {
    boolean isConnected();
}
