// Stand-in for Simple Voice Chat API de.maxhenkel.voicechat.api.events.ClientSoundEvent: a microphone frame.
package de.maxhenkel.voicechat.api.events;

public interface ClientSoundEvent extends ClientEvent {
    short[] getRawAudio();

    void setRawAudio(short[] rawAudio);
}
