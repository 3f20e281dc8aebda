package com.taltetia.dmzplus.space.worldgen;

import com.taltetia.dmzplus.space.config.SpaceConfig;

/**
 * The live copy of {@link SpaceConfig#boundedPlanets()} the terrain reads on its hot path.
 *
 * <p>Terrain generation reads a {@code volatile} here instead of going through the config object;
 * {@link #refresh()} copies the config value in.
 */
public final class BoundedPlanets {

    private BoundedPlanets() {}

    /**
     * This is volatile so that a refresh on one thread is seen by the worldgen threads. It stays
     * true until the first refresh after the config loads.
     */
    private static volatile boolean enabled = true;

    /** Whether bounded planets are on. Safe to call from the worldgen thread. */
    public static boolean enabled() {
        return enabled;
    }

    /**
     * Copies {@link SpaceConfig#boundedPlanets()} into the live value.
     *
     * <p>Does nothing while the config spec is not loaded, keeping the current value.
     */
    public static void refresh() {
        // Keep the current value until the config is loaded.
        if (!SpaceConfig.SPEC.isLoaded()) return;

        enabled = SpaceConfig.boundedPlanets();
    }
}
