// Stand-in for Simple Voice Chat API de.maxhenkel.voicechat.api.events.ServerEvent.
package de.maxhenkel.voicechat.api.events;

public interface ServerEvent extends Event {
}
