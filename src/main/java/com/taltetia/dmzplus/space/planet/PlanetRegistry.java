package com.taltetia.dmzplus.space.planet;

import com.dragonminez.common.config.ConfigManager;
import com.dragonminez.common.config.GeneralServerConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.gravity.SpaceGravityMath;
import com.taltetia.dmzplus.space.podmenu.PodDestinationBridge;
import com.mojang.serialization.JsonOps;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.OptionalDouble;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;

/**
 * Loads {@code data/<ns>/dmz_planets/*.json} into the dimension&rarr;planet map
 * that the rest of the module reads.
 *
 * <p>FAILURE MODE: a JSON file that fails to parse is SKIPPED and reported in
 * the log; one broken planet file does not stop the others from loading. When two
 * files claim the same dimension, the later one wins and a warning is logged.</p>
 */
public class PlanetRegistry extends SimpleJsonResourceReloadListener {

    /** The datapack root folder (plural): data/&lt;ns&gt;/dmz_planets/*.json. */
    public static final String FOLDER = "dmz_planets";

    private static final Gson GSON = new Gson();

    /**
     * Replaced as a whole on every load and never mutated, so a caller keeps a consistent
     * snapshot.
     */
    private static Map<ResourceKey<Level>, Planet> planets = Map.of();

    public PlanetRegistry() {
        super(GSON, FOLDER);
    }

    /** The host's reload calls the reload listener by its SRG name. */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files,
                           ResourceManager manager, ProfilerFiller filler) {
        // Both entry points run the same load.
        apply(files, manager, filler);
    }

    protected void apply(Map<ResourceLocation, JsonElement> files,
            ResourceManager resourceManager, ProfilerFiller profiler) {
        // Planets are built in a local map and published in one assignment, so readers never see a
        // half-loaded set; an empty folder publishes an empty map.
        Map<ResourceKey<Level>, Planet> loaded = new HashMap<>(files.size());
        files.forEach((fileId, json) ->
                Planet.CODEC.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(error -> SpaceModule.LOGGER.error(
                                "Skipping planet '{}': {}", fileId, error))
                        .ifPresent(planet -> {
                            // Which claim counts as "later" follows the iteration order of files.
                            Planet previous = loaded.put(planet.dimension(), planet);
                            if (previous != null) {
                                SpaceModule.LOGGER.warn(
                                        "Two planet entries claim dimension '{}'; '{}' wins.",
                                        planet.dimension().m_135782_(), fileId);
                            }
                        }));
        planets = Map.copyOf(loaded);
        SpaceModule.LOGGER.info("Loaded {} planet entries.", planets.size());
        LayerIndex.rebuild(planets);
        // Only once every planet is indexed, since the summary reads the index.
        logTrainingGravityLayering();
        PodDestinationBridge.refresh();
    }

    /**
     * Logs, per planet, the training gravity in effect and where it comes from: an
     * explicit DMZ {@code gravityPerWorld} entry, our datapack, or DMZ's
     * {@code defaultWorldGravity}.
     *
     * <p>The whole body is guarded, so a failure costs the summary and never the
     * load.</p>
     */
    public static void logTrainingGravityLayering() {
        try {
            if (!SpaceConfig.SPEC.isLoaded()) {
                return; // Our config has not been read yet; nothing to report.
            }
            Map<ResourceLocation, Float> gravities = LayerIndex.gravitiesById();
            if (gravities.isEmpty()) {
                return; // No planets: not a finding about layering, so no line.
            }
            GeneralServerConfig.GravityConfig dmz = ConfigManager.getServerConfig().getGravity();
            Map<String, Double> perWorld = dmz.getGravityPerWorld();
            // A missing gravityPerWorld map is treated as having no entries.
            Map<String, Double> configured = perWorld != null ? perWorld : Map.of();
            double dmzDefault = dmz.getDefaultWorldGravity();
            double maxFactor = SpaceConfig.maxPlanetGravityFactor();

            StringBuilder table = new StringBuilder(
                    "Planet training gravity in effect (an explicit DMZ gravityPerWorld entry wins):");
            // Sorted by id text so the table reads the same across reloads.
            gravities.keySet().stream()
                    .sorted(Comparator.comparing(ResourceLocation::toString))
                    .forEach(id -> {
                        // Config keys are matched against the full namespaced id, e.g.
                        // "minecraft:overworld".
                        Double override = configured.get(id.toString());
                        OptionalDouble ours =
                                SpaceGravityMath.trainingOverride(
                                        gravities.get(id), maxFactor);
                        String effective;
                        String source;
                        if (override != null) {
                            // A negative override is shown as 0.00.
                            effective = "%.2f".formatted(Math.max(0D, override));
                            source = "DMZ config (datapack said "
                                    + (ours.isPresent() ? ("%.2f".formatted(ours.getAsDouble())) : "nothing")
                                    + ")";
                        } else if (ours.isPresent()) {
                            effective = "%.2f".formatted(ours.getAsDouble());
                            source = "our datapack";
                        } else {
                            effective = "%.2f".formatted(dmzDefault);
                            source = "DMZ defaultWorldGravity";
                        }
                        // The id is padded to 34 columns and the value right-aligned in 8, so the
                        // columns line up.
                        table.append("%n  %-34s %8s  %s".formatted(id, effective, source));
                    });
            // formatted() with no arguments only turns %n into the platform line separator.
            table.append("%n  (snapshot; /reload to refresh after editing DragonMineZ's gravityPerWorld)".formatted());
            SpaceModule.LOGGER.info(table.toString());
        } catch (RuntimeException e) {
            // A failed summary is only logged; it never fails the load.
            SpaceModule.LOGGER.warn("Could not print the planet gravity layering summary", e);
        }
    }

    /** The loaded planets; iteration order is unspecified. */
    public static Map<ResourceKey<Level>, Planet> planets() {
        return planets;
    }

    /** Drop every planet and the layer index, so nothing resolves. */
    public static void clear() {
        planets = Map.of();
        // Both are emptied together so no index entry outlives its planet.
        LayerIndex.clear();
    }
}
