/*
 * Keeps static tables, keyed by dimension, built from planet definitions: layer, orbit links in
 * both directions, climate, gravity, terrain box, ascent and body. rebuild replaces every table
 * from a full planet map and then pushes gravities to PlanetGravities. The other methods only
 * read, and give defaults or empty results for dimensions that were never indexed. Terrain boxes
 * are reported only while bounded planets are enabled, and a single box can be dropped until the
 * next rebuild.
 */
package com.taltetia.dmzplus.space.planet;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.ascension.Layer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public final class LayerIndex {
    private LayerIndex() {}

    /**
     * Every indexed dimension gets an entry here, so its keys also serve as the list of known
     * dimensions for gravitiesById.
     */
    private static final Map<ResourceKey<Level>, Layer> LAYERS = new HashMap<>();
    private static final Map<ResourceKey<Level>, ResourceKey<Level>> PLANET_TO_ORBIT = new HashMap<>();
    /**
     * If two planets name the same orbit, the one iterated last owns it here.
     */
    private static final Map<ResourceKey<Level>, ResourceKey<Level>> ORBIT_TO_PLANET = new HashMap<>();
    private static final Map<ResourceKey<Level>, Integer> TEMPERATURES = new HashMap<>();
    private static final Map<ResourceKey<Level>, Boolean> OXYGEN = new HashMap<>();
    private static final Map<ResourceKey<Level>, Float> GRAVITIES = new HashMap<>();
    private static final Map<ResourceKey<Level>, BoundedBody> TERRAIN_BOXES = new HashMap<>();
    private static final Map<ResourceKey<Level>, Ascent> ASCENTS = new HashMap<>();
    private static final Map<ResourceKey<Level>, PlanetBody> BODIES = new HashMap<>();
    private static final Map<ResourceKey<Level>, Boolean> FLAT_TEMPERATURES = new HashMap<>();

    public static synchronized void rebuild(Map<ResourceKey<Level>, Planet> planets) {
        // Clearing first makes planets missing from the input disappear instead of leaving stale
        // entries.
        clear();

        // Orbit links are filled in their own pass before any classification, so a space planet is
        // recognised as an orbit wherever it falls in the map's iteration order.
        for (Planet planet : planets.values()) {
            planet.orbit().ifPresent(orbit -> {
                PLANET_TO_ORBIT.put(planet.dimension(), orbit);
                ORBIT_TO_PLANET.put(orbit, planet.dimension());
            });
        }

        for (Planet planet : planets.values()) {
            ResourceKey<Level> dimension = planet.dimension();
            TEMPERATURES.put(dimension, planet.temperature());
            OXYGEN.put(dimension, planet.oxygen());
            planet.gravity().ifPresent(g -> GRAVITIES.put(dimension, g));
            planet.terrainBox().ifPresent(box -> TERRAIN_BOXES.put(dimension, box));
            planet.ascent().ifPresent(ascent -> ASCENTS.put(dimension, ascent));
            planet.body().ifPresent(body -> BODIES.put(dimension, body));
            FLAT_TEMPERATURES.put(dimension, planet.flatTemperature());

            // A planet with an orbit or an ascent is SURFACE. A space planet that some surface
            // names as its orbit is ORBIT, and any other space planet is DEEP_SPACE. For example,
            // if earth lists orbit earth_orbit and an ascent to void, and neither of those
            // declares an orbit or an ascent, then earth is SURFACE, earth_orbit is ORBIT and void
            // is DEEP_SPACE.
            Layer layer;
            if (!planet.isSpace()) layer = Layer.SURFACE;
            else if (ORBIT_TO_PLANET.containsKey(dimension)) layer = Layer.ORBIT;
            else layer = Layer.DEEP_SPACE;
            LAYERS.put(dimension, layer);
        }

        // Runs after every table is filled because gravitiesById reads them; dimensions with no
        // declared gravity are sent with the 9.807 default.
        PlanetGravities.accept(gravitiesById());

        SpaceModule.LOGGER.info("Layer index rebuilt: {} planets ({} surface, {} orbit, {} deep space)",
                LAYERS.size(),
                count(Layer.SURFACE), count(Layer.ORBIT), count(Layer.DEEP_SPACE));
    }

    /**
     * Linear scan, used only for the log summary.
     */
    private static long count(Layer layer) {
        return LAYERS.values().stream().filter(l -> l == layer).count();
    }

    public static synchronized List<ResourceKey<Level>> deepSpaceDimensions() {
        return LAYERS.entrySet().stream()
                .filter(entry -> entry.getValue() == Layer.DEEP_SPACE)
                .map(Map.Entry::getKey)
                .toList();
    }

    public static synchronized Map<net.minecraft.resources.ResourceLocation, Layer> layersById() {
        Map<net.minecraft.resources.ResourceLocation, Layer> byId = new HashMap<>(LAYERS.size());
        LAYERS.forEach((dimension, layer) -> byId.put(dimension.m_135782_(), layer));
        return byId;
    }

    public static synchronized Map<net.minecraft.resources.ResourceLocation, Float> gravitiesById() {
        Map<net.minecraft.resources.ResourceLocation, Float> byId = new HashMap<>(LAYERS.size());
        LAYERS.keySet().forEach(dimension -> byId.put(dimension.m_135782_(), gravityOf(dimension)));
        return byId;
    }

    public static synchronized void clear() {
        LAYERS.clear();
        PLANET_TO_ORBIT.clear();
        ORBIT_TO_PLANET.clear();
        TEMPERATURES.clear();
        OXYGEN.clear();
        GRAVITIES.clear();
        TERRAIN_BOXES.clear();
        ASCENTS.clear();
        BODIES.clear();
        FLAT_TEMPERATURES.clear();
    }

    public static boolean flatTemperatureOf(ResourceKey<Level> dimension) {
        return FLAT_TEMPERATURES.getOrDefault(dimension, false);
    }

    /**
     * Dimensions missing from the index report UNKNOWN, which canLeaveUpward treats as unable to
     * leave.
     */
    public static Layer layerOf(ResourceKey<Level> dimension) {
        return LAYERS.getOrDefault(dimension, Layer.UNKNOWN);
    }

    public static Optional<Ascent> ascentOf(ResourceKey<Level> surface) {
        return Optional.ofNullable(ASCENTS.get(surface));
    }

    public static Optional<ResourceKey<Level>> deepSpaceFor(ResourceKey<Level> surface) {
        return ascentOf(surface).map(Ascent::deepSpace);
    }

    public static Optional<Integer> ascendYOf(ResourceKey<Level> surface) {
        return ascentOf(surface).flatMap(Ascent::ascendY);
    }

    /**
     * With a terrain box, the exit height comes from AscensionMath using the box top, the
     * configured escape margin and the ascend Y. Without a box it is just the ascent's ascend_y or
     * the configured default.
     */
    public static int exitAltitudeOf(ResourceKey<Level> surface) {
        BoundedBody body = terrainBoxOf(surface).orElse(null);
        if (body != null) {
            return (int) com.taltetia.dmzplus.space.ascension.AscensionMath.topFaceExitY(
                    body.maxY(),
                    com.taltetia.dmzplus.space.config.SpaceConfig.surfaceEscapeMargin(),
                    ascendYOf(surface).orElseGet(com.taltetia.dmzplus.space.config.SpaceConfig::ascendY));
        }
        return ascendYOf(surface).orElseGet(com.taltetia.dmzplus.space.config.SpaceConfig::ascendY);
    }

    /**
     * When a surface declares both, its orbit takes priority over its ascent's deep space.
     */
    public static Optional<ResourceKey<Level>> destinationOf(ResourceKey<Level> surface) {
        Optional<ResourceKey<Level>> orbit = orbitOf(surface);
        return orbit.isPresent() ? orbit : deepSpaceFor(surface);
    }

    /**
     * Falls back to the configured deep-space dimension when the surface has no ascent, and stays
     * empty if that config value yields no location.
     */
    private static Optional<net.minecraft.resources.ResourceLocation> resolvedDeepSpaceOf(ResourceKey<Level> surface) {
        return deepSpaceFor(surface)
                .map(ResourceKey::m_135782_)
                .or(() -> Optional.ofNullable(net.minecraft.resources.ResourceLocation.m_135820_(
                        com.taltetia.dmzplus.space.config.SpaceConfig.deepSpaceDimension())));
    }

    /**
     * Includes only SURFACE entries, each bundling its exit height, destination, body, resolved
     * deep space and terrain box.
     */
    public static synchronized Map<net.minecraft.resources.ResourceLocation, SurfaceInfo> surfacesById() {
        Map<net.minecraft.resources.ResourceLocation, SurfaceInfo> byId = new HashMap<>();
        LAYERS.forEach((dimension, layer) -> {
            if (layer != Layer.SURFACE) return;
            byId.put(dimension.m_135782_(), new SurfaceInfo(exitAltitudeOf(dimension),
                    destinationOf(dimension).map(ResourceKey::m_135782_),
                    bodyOf(dimension),
                    resolvedDeepSpaceOf(dimension),
                    terrainBoxOf(dimension)));
        });
        return byId;
    }

    /**
     * Without a box, the height is capped half a margin below the ascend Y. With ascendY 320,
     * margin 5 and padY 400 the result is 317.5, while a padY of 100 is returned unchanged.
     */
    public static double clampedArrivalY(ResourceKey<Level> surface, double padY) {
        int ascendY = ascendYOf(surface).orElseGet(com.taltetia.dmzplus.space.config.SpaceConfig::ascendY);
        int margin = com.taltetia.dmzplus.space.config.SpaceConfig.surfaceEscapeMargin();
        BoundedBody box = terrainBoxOf(surface).orElse(null);
        if (box != null) {
            return com.taltetia.dmzplus.space.ascension.AscensionMath.clampIntoBody(
                    padY, box.minY(), box.maxY(), margin, ascendY);
        }
        return Math.min(padY, ascendY - margin / 2.0);
    }

    public static boolean canLeaveUpward(ResourceKey<Level> dimension) {
        return switch (layerOf(dimension)) {
            // A surface can leave only when it has an orbit or an ascent target.
            case SURFACE -> destinationOf(dimension).isPresent();
            case ORBIT -> true;
            case UNKNOWN, DEEP_SPACE -> false;
        };
    }

    public static Optional<PlanetBody> bodyOf(ResourceKey<Level> dimension) {
        return Optional.ofNullable(BODIES.get(dimension));
    }

    public static Optional<ResourceKey<Level>> orbitOf(ResourceKey<Level> surface) {
        return Optional.ofNullable(PLANET_TO_ORBIT.get(surface));
    }

    public static Optional<ResourceKey<Level>> planetOf(ResourceKey<Level> orbit) {
        return Optional.ofNullable(ORBIT_TO_PLANET.get(orbit));
    }

    /**
     * Unindexed dimensions read as temperature 15, with oxygen and a gravity of 9.807.
     */
    public static int temperatureOf(ResourceKey<Level> dimension) {
        return TEMPERATURES.getOrDefault(dimension, 15);
    }

    public static boolean hasOxygen(ResourceKey<Level> dimension) {
        return OXYGEN.getOrDefault(dimension, true);
    }

    public static Optional<Float> declaredGravityOf(ResourceKey<Level> dimension) {
        return Optional.ofNullable(GRAVITIES.get(dimension));
    }

    public static float gravityOf(ResourceKey<Level> dimension) {
        return GRAVITIES.getOrDefault(dimension, 9.807f);
    }

    public static Optional<BoundedBody> terrainBoxOf(ResourceKey<Level> dimension) {
        // While bounded planets are disabled, every box lookup is empty even though the boxes stay
        // stored. In that case isBoundedBody, exitAltitudeOf, clampedArrivalY and surfacesById all
        // take their unbounded paths.
        if (!com.taltetia.dmzplus.space.worldgen.BoundedPlanets.enabled()) return Optional.empty();
        return Optional.ofNullable(TERRAIN_BOXES.get(dimension));
    }

    public static boolean isBoundedBody(ResourceKey<Level> dimension) {
        return terrainBoxOf(dimension).isPresent();
    }

    public static synchronized Map<ResourceKey<Level>, BoundedBody> terrainBoxes() {
        if (!com.taltetia.dmzplus.space.worldgen.BoundedPlanets.enabled()) return Map.of();
        // Returns an immutable snapshot, so later rebuilds or drops do not change it.
        return Map.copyOf(TERRAIN_BOXES);
    }

    /**
     * The removal lasts only until the next rebuild, which restores boxes from the planet
     * definitions.
     */
    public static synchronized void dropTerrainBox(ResourceKey<Level> dimension) {
        TERRAIN_BOXES.remove(dimension);
    }
}
