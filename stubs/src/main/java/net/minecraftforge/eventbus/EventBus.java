// Stand-in for Forge EventBus net.minecraftforge.eventbus.EventBus: a small reflective event bus.
// Listeners run by priority (HIGHEST first, registration order within one priority); an event reaches every
// listener whose event type it is an instance of. A lambda's event type cannot be read from its erased accept(Object),
// so such a listener is tried once per concrete event class: the lambda's own cast failing means "not my type".
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private static final class Listener {
        final Object owner;
        final Class<?> type; // null while unknown (plain lambdas)
        final EventPriority priority;
        final boolean receiveCanceled;
        final Consumer<Event> call;
        final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        Listener(Object owner, Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> call) {
            this.owner = owner;
            this.type = type;
            this.priority = priority;
            this.receiveCanceled = receiveCanceled;
            this.call = call;
        }
    }

    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile List<Listener> sorted = List.of();
    private volatile boolean shutdown;

    public EventBus() {
        this("bus");
    }

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "EventBus[" + name + ", " + listeners.size() + " listeners]";
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> start = statics ? (Class<?>) target : target.getClass();
        Set<String> seen = new HashSet<>();
        for (Class<?> c = start; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) continue;
                if (!seen.add(m.getName() + java.util.Arrays.toString(m.getParameterTypes()))) continue;
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                            + params.length + " arguments; event handler methods must take exactly one Event argument");
                }
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                try {
                    m.setAccessible(true);
                } catch (RuntimeException ignored) {
                    // public members of public classes still work
                }
                Object receiver = statics ? null : target;
                add(new Listener(target, params[0], sub.priority(), sub.receiveCanceled(), event -> invoke(m, receiver, event)));
            }
        }
    }

    /**
     * Forge calls handlers through generated classes rather than reflection, so this unwraps
     * InvocationTargetException to let a handler's unchecked exception surface as it would there;
     * a checked cause is wrapped in RuntimeException.
     */
    private static void invoke(Method m, Object receiver, Event event) {
        try {
            m.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) throw r;
            if (cause instanceof Error err) throw err;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot call event handler " + m, e);
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        addListener(EventPriority.NORMAL, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> consumer) {
        addListener(priority, false, consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Consumer<T> consumer) {
        // Forge resolves a lambda's event type when the listener is added; here that type stays
        // null, and post() finds it per event class by trial.
        addTyped(priority, receiveCancelled, declaredEventType(consumer), consumer);
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
            Consumer<T> consumer) {
        addTyped(priority, receiveCancelled, eventType, consumer);
    }

    @SuppressWarnings("unchecked")
    private void addTyped(EventPriority priority, boolean receiveCancelled, Class<?> type, Consumer<?> consumer) {
        Consumer<Event> call = (Consumer<Event>) consumer;
        add(new Listener(consumer, type, priority, receiveCancelled, call));
    }

    /** The event type a non-lambda Consumer declares through its generic interface; null when erased. */
    private static Class<?> declaredEventType(Consumer<?> consumer) {
        for (Class<?> c = consumer.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType p && p.getRawType() == Consumer.class
                        && p.getActualTypeArguments()[0] instanceof Class<?> arg && Event.class.isAssignableFrom(arg)) {
                    return arg;
                }
            }
        }
        return null;
    }

    private void add(Listener listener) {
        listeners.add(listener);
        resort();
    }

    private void resort() {
        List<Listener> copy = new ArrayList<>(listeners);
        copy.sort(Comparator.comparingInt(l -> l.priority.ordinal())); // stable
        sorted = List.copyOf(copy);
    }

    @Override
    public void unregister(Object object) {
        if (listeners.removeIf(l -> l.owner == object || (object instanceof Class<?> && l.owner == object))) {
            resort();
        }
    }

    @Override
    public boolean post(Event event) {
        if (shutdown) return false;
        Class<?> eventClass = event.getClass();
        for (Listener l : sorted) {
            if (l.type != null && !l.type.isInstance(event)) continue;
            if (event.isCanceled() && !l.receiveCanceled) continue;
            event.setPhase(l.priority);
            if (l.type != null) {
                l.call.accept(event);
                continue;
            }
            // The first event of each class runs an untyped listener for real, so a lambda whose
            // body throws ClassCastException after the cast is still marked as accepting that
            // class before the exception goes on.
            Boolean known = l.accepts.get(eventClass);
            if (Boolean.FALSE.equals(known)) continue;
            if (known == null) {
                try {
                    invokeUnresolved(l.call, event);
                } catch (ClassCastException cce) {
                    if (castFailedAtEntry(cce)) {
                        l.accepts.put(eventClass, Boolean.FALSE);
                        continue;
                    }
                    l.accepts.put(eventClass, Boolean.TRUE);
                    throw cce;
                }
                l.accepts.put(eventClass, Boolean.TRUE);
            } else {
                l.call.accept(event);
            }
        }
        return event.isCanceled();
    }

    private static void invokeUnresolved(Consumer<Event> call, Event event) {
        call.accept(event);
    }

    /** True when the ClassCastException came from the lambda's own argument cast, not from inside its body. */
    private static boolean castFailedAtEntry(ClassCastException cce) {
        StackTraceElement[] trace = cce.getStackTrace();
        if (trace.length == 0) return false;
        StackTraceElement top = trace[0];
        if (top.getClassName().contains("$$Lambda")) return true;
        return top.getClassName().equals(EventBus.class.getName()) && top.getMethodName().equals("invokeUnresolved");
    }

    @Override
    public void shutdown() {
        shutdown = true;
    }

    @Override
    public void start() {
        shutdown = false;
    }

    /** Drops every listener (for hosts and tests that reuse a bus). */
    public void clear() {
        listeners.clear();
        resort();
    }

    public int listenerCount() {
        return listeners.size();
    }
}
