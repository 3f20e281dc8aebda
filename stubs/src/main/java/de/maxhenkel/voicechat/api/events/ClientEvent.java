// Stand-in for Simple Voice Chat API de.maxhenkel.voicechat.api.events.ClientEvent.
package de.maxhenkel.voicechat.api.events;

public interface ClientEvent extends Event {
}
