package com.taltetia.dmzplus.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * A config dimension list parsed once into a Set{@code <String>}.
 * Invalidate on config reload events.
 */
public final class CachedDimensionSet {

    private static final List<CachedDimensionSet> ALL = new ArrayList<>();

    private final ForgeConfigSpec.ConfigValue<List<? extends String>> source;
    private volatile Set<String> cache;

    public CachedDimensionSet(ForgeConfigSpec.ConfigValue<List<? extends String>> source) {
        this.source = source;
        ALL.add(this);
    }

    public Set<String> get() {
        // The volatile field is read once into a local, so a concurrent invalidateAll cannot make
        // this call return null.
        Set<String> cached = cache;
        if (cached == null) {
            // Set.copyOf makes an immutable copy, drops duplicate names and throws if the list
            // holds a null. Later edits to the config list reach callers only after invalidateAll.
            cached = Set.copyOf(source.get());
            cache = cached;
        }
        return cached;
    }

    /** Clears every cached set, so the next get() re-reads its config value. */
    public static void invalidateAll() {
        ALL.forEach(c -> c.cache = null);
    }
}
