package com.taltetia.dmzplus.space.planet;

import java.util.Map;
import java.util.OptionalDouble;

import net.minecraft.resources.ResourceLocation;

/**
 * Planet gravities by dimension id. A dimension that is not present has no
 * gravity of ours.
 */
public final class PlanetGravities {

    private PlanetGravities() {}

    /**
     * Readers only ever see a whole map, old or new, because writers swap the reference and never
     * mutate the map.
     */
    private static volatile Map<ResourceLocation, Float> BY_DIMENSION = Map.of();

    /** Wholly replaces the stored gravities with a copy of the given map. */
    public static void accept(Map<ResourceLocation, Float> gravities) {
        // Map.copyOf rejects null keys and values, and later changes to the caller's map are not
        // seen here.
        BY_DIMENSION = Map.copyOf(gravities);
    }

    public static void clear() {
        BY_DIMENSION = Map.of();
    }

    /** Every stored gravity, as an unmodifiable map. */
    public static Map<ResourceLocation, Float> all() {
        return BY_DIMENSION;
    }

    /** The stored gravity for this dimension, or empty if there is none. */
    public static OptionalDouble gravityOf(ResourceLocation dimension) {
        Float gravity = BY_DIMENSION.get(dimension);
        // The Float is unboxed and widened to double.
        return gravity == null ? OptionalDouble.empty() : OptionalDouble.of(gravity);
    }
}
