// Stand-in for Simple Voice Chat API de.maxhenkel.voicechat.api.events.MicrophoneMuteEvent.
package de.maxhenkel.voicechat.api.events;

public interface MicrophoneMuteEvent extends ClientEvent {
    boolean isDisabled();
}
