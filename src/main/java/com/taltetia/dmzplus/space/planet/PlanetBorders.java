package com.taltetia.dmzplus.space.planet;

import com.taltetia.dmzplus.space.SpaceModule;

import java.util.Map;
import java.util.OptionalDouble;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.border.WorldBorder;

/**
 * The world border of a surface planet, taken from its {@code border_size}.
 *
 * <p>{@link #apply} puts a border centred on the origin on every surface planet
 * that declares one, and {@link #restore} lifts those borders back out to
 * {@link #MAX_DIAMETER} once the space module is off.</p>
 */
public final class PlanetBorders {

    private PlanetBorders() {}

    /** The largest diameter a border may be, in blocks, and the size a lifted border returns to. */
    public static final double MAX_DIAMETER = 5.999997E7D;

    /** Namespaces that are exempt from chaining. */
    public static final Set<String> CHAINING_EXEMPT_NAMESPACES = Set.of(
            "dmzplus", "dragonminez");

    /** Whether the namespace is listed in {@link #CHAINING_EXEMPT_NAMESPACES}. */
    public static boolean isChainingExempt(String namespace) {
        // Set.of sets throw NullPointerException on contains(null), so a null namespace fails here
        // instead of returning false.
        return CHAINING_EXEMPT_NAMESPACES.contains(namespace);
    }

    /**
     * The diameter a planet's {@code border_size} becomes, if it is one.
     *
     * <p>Zero and below give no diameter; anything above {@link #MAX_DIAMETER} is
     * clamped to it.</p>
     */
    public static OptionalDouble usableDiameter(int declared) {
        if (declared <= 0) {
            return OptionalDouble.empty();
        }
        // The int widens to double before the clamp, and an int can exceed MAX_DIAMETER:
        // 100,000,000 becomes 59,999,970.
        return OptionalDouble.of(Math.min(declared, MAX_DIAMETER));
    }

    /**
     * Give every planet with a {@code border_size} a border centred on (0, 0).
     *
     * <p>A planet whose level is not loaded is skipped; an unusable size or a space
     * dimension is logged and left unbounded.</p>
     *
     * @param planets the planets that are now in force, keyed by dimension
     */
    public static void apply(MinecraftServer server, Map<ResourceKey<Level>, Planet> planets) {
        planets.forEach((dimension, planet) -> planet.borderSize().ifPresent(declared -> {
            ServerLevel level = server.m_129880_(dimension);
            if (level == null) {
                // The dimension is not loaded on this server.
                return;
            }
            // The size is checked before the space flag, so a space entry with an unusable size
            // gets the size warning, not the space one.
            OptionalDouble diameter = usableDiameter(declared);
            if (diameter.isEmpty()) {
                SpaceModule.LOGGER.warn("Planet '{}' declares border_size {}, which is not a usable "
                        + "diameter. Leaving it unbounded. Use a positive number of blocks, or drop "
                        + "the field entirely to mean infinite.", dimension.m_135782_(), declared);
                return;
            }
            if (planet.isSpace()) {
                SpaceModule.LOGGER.warn("Planet entry '{}' is a space dimension and declares "
                        + "border_size {}. Ignoring it: orbits are already bounded by "
                        + "ascension.orbitBoundaryXZ, and deep space is unbounded by design. "
                        + "Borders are for surfaces.",
                        dimension.m_135782_(), declared);
                return;
            }
            WorldBorder border = level.m_6857_();
            // The centre is reset every time, so any centre set earlier is overwritten.
            border.m_61949_(0, 0);
            border.m_61917_(diameter.getAsDouble());
            SpaceModule.LOGGER.info("Border for {}: {} blocks across, centred on (0, 0).",
                    dimension.m_135782_(), (long) diameter.getAsDouble());
        }));
    }

    /** Whether {@link #restore} should touch this planet's level: only if it declares a border. */
    public static boolean restorable(Planet planet) {
        // restore relies on this alone, without the isSpace check apply makes, so a space entry
        // with border_size is also lifted if its border is below MAX_DIAMETER.
        return planet.borderSize().isPresent();
    }

    /**
     * Take the borders {@link #apply} put down away again, once the module has
     * left.
     *
     * <p>Only planets that declare a {@code border_size} are touched, and a border
     * already at {@link #MAX_DIAMETER} or more is left as it is. Iterates the planet
     * map rather than the server's level list, so a level that is not a planet here
     * keeps whatever border it has.</p>
     */
    public static void restore(MinecraftServer server, Map<ResourceKey<Level>, Planet> planets) {
        planets.forEach((dimension, planet) -> {
            if (!restorable(planet)) {
                return;
            }
            ServerLevel level = server.m_129880_(dimension);
            if (level == null) {
                return;
            }
            WorldBorder border = level.m_6857_();
            // A border already at or beyond the maximum is neither recentred nor logged, so
            // repeated calls stay quiet.
            if (border.m_61959_() >= MAX_DIAMETER) {
                return;
            }
            border.m_61949_(0, 0);
            border.m_61917_(MAX_DIAMETER);
            SpaceModule.LOGGER.info("Border for {} lifted: the space module is off.",
                    dimension.m_135782_());
        });
    }
}
