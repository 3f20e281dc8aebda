// Stand-in for Simple Voice Chat API de.maxhenkel.voicechat.api.events.Event.
package de.maxhenkel.voicechat.api.events;

public interface Event {
    default boolean isCancellable() { return false; }

    /**
     * Nothing can be cancelled in this stub, whereas Simple Voice Chat's cancellable events honour
     * cancel().
     */
    default boolean cancel() { return false; }

    default boolean isCancelled() { return false; }
}
