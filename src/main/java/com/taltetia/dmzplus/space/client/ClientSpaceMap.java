package com.taltetia.dmzplus.space.client;

import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.ascension.Layer;
import com.taltetia.dmzplus.space.client.dimension.SkyAnchor;
import com.taltetia.dmzplus.space.planet.BoundedBody;
import com.taltetia.dmzplus.space.planet.PlanetBody;
import com.taltetia.dmzplus.space.planet.SpaceMap;
import com.taltetia.dmzplus.space.planet.SurfaceInfo;

import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/**
 * The latest space map as seen by the client: planets, their stellar systems
 * and the per-dimension data that goes with them.
 */
public final class ClientSpaceMap {

    private ClientSpaceMap() {
    }

    /**
     * Every map here is replaced whole by accept or clear, and each is always an immutable,
     * non-null map.
     */
    private static Map<ResourceLocation, SpaceMap.Pos> planets = Map.of();
    private static Map<ResourceLocation, SpaceMap.Pos> systems = Map.of();
    private static Map<ResourceLocation, Long> destroyed = Map.of();
    private static Map<ResourceLocation, Long> doomed = Map.of();
    private static Map<ResourceLocation, ResourceLocation> orbitToPlanet = Map.of();
    private static Map<ResourceLocation, ResourceLocation> planetToSystem = Map.of();

    /** The layer each dimension sits on. */
    private static Map<ResourceLocation, Layer> layers = Map.of();

    /** The surface data of each dimension. */
    private static Map<ResourceLocation, SurfaceInfo> surfaces = Map.of();

    /** The super dragon ball positions. */
    private static Map<ResourceLocation, SpaceMap.Pos> superDballs = Map.of();

    /** The map's distance scale. */
    private static double distanceScale = 1.0;

    /**
     * Each map is copied in turn. A null key or value makes Map.copyOf throw partway, leaving the
     * fields before it replaced and the rest unchanged.
     */
    public static void accept(Map<ResourceLocation, SpaceMap.Pos> sentPlanets,
                              Map<ResourceLocation, SpaceMap.Pos> sentSystems,
                              Map<ResourceLocation, SpaceMap.Pos> sentSuperDballs,
                              Map<ResourceLocation, Long> sentDestroyed,
                              Map<ResourceLocation, Long> sentDoomed,
                              Map<ResourceLocation, ResourceLocation> sentOrbitToPlanet,
                              Map<ResourceLocation, ResourceLocation> sentPlanetToSystem,
                              Map<ResourceLocation, Layer> sentLayers,
                              Map<ResourceLocation, SurfaceInfo> sentSurfaces,
                              double sentDistanceScale) {
        planets = Map.copyOf(sentPlanets);
        systems = Map.copyOf(sentSystems);
        superDballs = Map.copyOf(sentSuperDballs);
        destroyed = Map.copyOf(sentDestroyed);
        doomed = Map.copyOf(sentDoomed);
        orbitToPlanet = Map.copyOf(sentOrbitToPlanet);
        planetToSystem = Map.copyOf(sentPlanetToSystem);
        layers = Map.copyOf(sentLayers);
        surfaces = Map.copyOf(sentSurfaces);
        distanceScale = sentDistanceScale;
        SpaceModule.LOGGER.debug("Client space map set: {} planets, {} systems, {} super dragon balls, {} destroyed, {} dying, {} layers, distanceScale {}",
                planets.size(), systems.size(), superDballs.size(), destroyed.size(), doomed.size(), layers.size(), distanceScale);
    }

    /** Forget the map. */
    public static void clear() {
        planets = Map.of();
        systems = Map.of();
        superDballs = Map.of();
        destroyed = Map.of();
        doomed = Map.of();
        orbitToPlanet = Map.of();
        planetToSystem = Map.of();
        layers = Map.of();
        surfaces = Map.of();
        // Back to 1.0, the same starting value as before any map arrives.
        distanceScale = 1.0;
    }

    /** The map's distance scale. */
    public static double distanceScale() {
        return distanceScale;
    }

    /** The dimension {@code dimension}'s ascent leads to, or null. */
    @Nullable
    public static ResourceLocation ascentDestinationOf(ResourceLocation dimension) {
        SurfaceInfo info = surfaces.get(dimension);
        // This is null both when the dimension has no surface data and when its surface names no
        // destination.
        return info == null ? null : info.destination().orElse(null);
    }

    /** The deep space {@code dimension} sits in, or null. */
    @Nullable
    public static ResourceLocation deepSpaceOf(ResourceLocation dimension) {
        SurfaceInfo info = surfaces.get(dimension);
        return info == null ? null : info.deepSpace().orElse(null);
    }

    /** The planet body of {@code dimension}, or empty. */
    public static Optional<PlanetBody> bodyOf(ResourceLocation dimension) {
        SurfaceInfo info = surfaces.get(dimension);
        return info == null ? Optional.empty() : info.body();
    }

    /** The terrain box of {@code dimension}, or empty. */
    public static Optional<BoundedBody> terrainBoxOf(ResourceLocation dimension) {
        SurfaceInfo info = surfaces.get(dimension);
        return info == null ? Optional.empty() : info.terrainBox();
    }

    /** The altitude at which a pod leaves {@code dimension}, or empty. */
    public static OptionalInt exitAltitudeOf(ResourceLocation dimension) {
        SurfaceInfo info = surfaces.get(dimension);
        // Empty only when there is no surface data. Otherwise the stored altitude is always
        // present.
        return info == null ? OptionalInt.empty() : OptionalInt.of(info.exitAltitude());
    }

    /** The layer {@code dimension} sits on, or {@link Layer#UNKNOWN}. */
    public static Layer layerOf(ResourceLocation dimension) {
        // An unlisted dimension reads as UNKNOWN, and AutopilotRule.legFor maps that to
        // UNREACHABLE.
        return layers.getOrDefault(dimension, Layer.UNKNOWN);
    }

    /** The planet {@code orbitDim} is the orbit of, or null. */
    @Nullable
    public static ResourceLocation planetBelow(ResourceLocation orbitDim) {
        return orbitToPlanet.get(orbitDim);
    }

    /** The system {@code planetDim} belongs to, or null. */
    @Nullable
    public static ResourceLocation systemOf(ResourceLocation planetDim) {
        return planetToSystem.get(planetDim);
    }

    /** The position of the star the planet belongs to, or null when it has none. */
    @Nullable
    public static SpaceMap.Pos starPosOf(ResourceLocation planetDim) {
        ResourceLocation system = systemOf(planetDim);
        // Two lookups may miss: the planet has no system, or the system has no position.
        return system == null ? null : systems().get(system);
    }

    /** Sim-time the body's doom falls due, or {@code null} if it is not doomed. */
    @Nullable
    public static Long doomDeadline(ResourceLocation dimension) {
        return doomed.get(dimension);
    }

    /** True once this body is destroyed. */
    public static boolean isDestroyed(ResourceLocation dimension) {
        // Only the key matters here. The value is the time of destruction.
        return destroyed.containsKey(dimension);
    }

    /** The sim-time the body was destroyed at, or {@code null} if it was not. */
    @Nullable
    public static Long destroyedAt(ResourceLocation dimension) {
        return destroyed.get(dimension);
    }

    /**
     * When the body's doom took hold — the time it was destroyed, or its
     * deadline once {@code gameTime} has reached it — or null.
     */
    @Nullable
    public static Long deathTimeFor(ResourceLocation dimension, long gameTime) {
        // Destruction takes precedence over doom. With a deadline of 1000, a gameTime of 999 gives
        // null and 1000 gives 1000.
        Long died = destroyed.get(dimension);
        if (died != null) return died;
        Long doom = doomed.get(dimension);
        return doom != null && gameTime >= doom ? doom : null;
    }

    public static Map<ResourceLocation, SpaceMap.Pos> planets() {
        // The map is immutable, so callers cannot change it through this getter.
        return planets;
    }

    public static Map<ResourceLocation, SpaceMap.Pos> systems() {
        return systems;
    }

    /** Whether the body is neither destroyed nor doomed. */
    public static boolean capturable(ResourceLocation dimension) {
        // A doomed body counts as not capturable from the moment it is doomed, before its deadline
        // arrives.
        return !destroyed.containsKey(dimension) && !doomed.containsKey(dimension);
    }

    /**
     * The position the given anchor resolves to, or null when the map does not
     * carry it. {@link SkyAnchor.Type#ALTITUDE} resolves to no position.
     */
    @Nullable
    public static SpaceMap.Pos resolve(SkyAnchor anchor) {
        return switch (anchor.type()) {
            // An anchor with no target resolves to null, the same as a target missing from the
            // map.
            case PLANET -> anchor.target().map(planets::get).orElse(null);
            case STAR -> anchor.target().map(systems::get).orElse(null);
            case SUPER_DBALL -> anchor.target().map(superDballs::get).orElse(null);
            case ALTITUDE -> null;
        };
    }
}
