package com.taltetia.dmzplus.space.planet;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltetia.dmzplus.space.SpaceModule;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Loads {@code data/<ns>/dmz_solar_systems/*.json}, one system per file, keyed by
 * the file's id. A file that fails to parse is skipped and logged.
 */
public class SolarSystemRegistry extends SimpleJsonResourceReloadListener {

    /** The datapack root folder: data/&lt;ns&gt;/dmz_solar_systems/*.json. */
    public static final String FOLDER = "dmz_solar_systems";

    private static final Gson GSON = new Gson();

    /**
     * Replaced as a whole on each load and never mutated.
     */
    private static Map<ResourceLocation, SolarSystem> systems = Map.of();

    public SolarSystemRegistry() {
        super(GSON, FOLDER);
    }

    /** The host's reload calls the reload listener by its SRG name. */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files,
                           ResourceManager manager, ProfilerFiller filler) {
        apply(files, manager, filler);
    }

    protected void apply(Map<ResourceLocation, JsonElement> files,
            ResourceManager resourceManager, ProfilerFiller profiler) {
        // Systems are built locally and published at the end, so readers never see a partial set.
        Map<ResourceLocation, SolarSystem> loaded = new HashMap<>(files.size());
        files.forEach((id, json) ->
                SolarSystem.CODEC.parse(JsonOps.INSTANCE, json)
                        .resultOrPartial(error -> SpaceModule.LOGGER.error(
                                "Skipping solar system '{}': {}", id, error))
                        .ifPresent(system -> loaded.put(id, system)));
        systems = Map.copyOf(loaded);
        SpaceModule.LOGGER.info("Loaded {} solar systems.", systems.size());
    }

    /** The loaded systems, keyed by file id. */
    public static Map<ResourceLocation, SolarSystem> systems() {
        return systems;
    }

    public static void clear() {
        // After this, systems() returns an empty map until the next load.
        systems = Map.of();
    }
}
