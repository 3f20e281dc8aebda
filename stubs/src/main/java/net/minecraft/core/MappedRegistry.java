// Stand-in for Minecraft 1.20.1 net.minecraft.core.MappedRegistry: a plain map-backed registry.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public synchronized Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) {
        Holder.Reference<T> ref = byId.get(k.m_135782_());
        return ref != null && ref.m_203334_() != null ? Optional.of(ref) : Optional.empty();
    }

    @Override
    public synchronized Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        // An absent key gets a new unbound entry with a null value, while the game throws
        // IllegalStateException.
        return byId.computeIfAbsent(k.m_135782_(), id -> new Holder.Reference<>(k, null));
    }

    @Override
    public synchronized T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref != null ? ref.m_203334_() : null;
    }

    @Override
    public synchronized ResourceLocation m_7981_(T value) {
        for (Map.Entry<ResourceLocation, Holder.Reference<T>> e : byId.entrySet()) {
            if (e.getValue().m_203334_() == value) {
                return e.getKey();
            }
        }
        return null;
    }

    @Override
    public synchronized Set<ResourceLocation> m_6566_() {
        // Includes keys only looked up through m_246971_, which have no value, while the game
        // lists registered keys only.
        return Set.copyOf(byId.keySet());
    }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> k, T value) {
        Holder.Reference<T> ref = m_246971_(k);
        ref.bindValue(value);
        return ref;
    }

    @Override
    public synchronized Iterator<T> iterator() {
        List<T> values = new ArrayList<>();
        for (Holder.Reference<T> ref : byId.values()) {
            if (ref.m_203334_() != null) {
                values.add(ref.m_203334_());
            }
        }
        return values.iterator();
    }
}
