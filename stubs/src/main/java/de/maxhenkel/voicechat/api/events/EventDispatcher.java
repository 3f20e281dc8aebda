// Stand-in helper (not in the real API): an EventRegistration that records consumers so a host or test can fire
// voice chat events at a plugin.
package de.maxhenkel.voicechat.api.events;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

public class EventDispatcher implements EventRegistration {
    private record Entry(Class<?> type, Consumer<Object> consumer, int priority) {}

    private final List<Entry> entries = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Event> void registerEvent(Class<T> eventClass, Consumer<T> onEvent, int priority) {
        entries.add(new Entry(eventClass, (Consumer<Object>) (Consumer<?>) onEvent, priority));
        entries.sort(Comparator.comparingInt(Entry::priority).reversed());
    }

    /** Delivers the event to every consumer registered for one of its types; returns how many ran. */
    public synchronized int fire(Event event) {
        int delivered = 0;
        for (Entry entry : entries) {
            if (entry.type().isInstance(event)) {
                entry.consumer().accept(event);
                delivered++;
            }
        }
        return delivered;
    }
}
