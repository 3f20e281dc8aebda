/*
 * Rebuilds a static map of system markers, keyed by the system each marker names, from the JSON
 * files in its resource folder on every resource reload. The reload hook hands the files to apply,
 * which parses each one, drops markers whose invalidReason reports a problem and stores the rest;
 * all exposes the result.
 */
package com.taltetia.dmzplus.space.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.client.dimension.SystemMarker;
import com.mojang.serialization.JsonOps;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

/**
 * Loads {@link SystemMarker} JSONs from the {@code dmzplus_system_markers} folder, one marker per
 * star system.
 */
public class SystemMarkerRegistry extends SimpleJsonResourceReloadListener {

    public static final String FOLDER = "dmzplus_system_markers";

    private static final Gson GSON = new Gson();

    private static final Map<ResourceLocation, SystemMarker> MARKERS = new HashMap<>();

    public SystemMarkerRegistry() {
        super(GSON, FOLDER);
    }

    protected void apply(Map<ResourceLocation, JsonElement> files,
                         ResourceManager resourceManager, ProfilerFiller profiler) {
        // Cleared first so markers from removed or now-failing files disappear after the reload.
        MARKERS.clear();

        // A partly invalid file can still yield a partial marker here, which then faces the
        // invalidReason check.
        files.forEach((id, json) -> SystemMarker.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> SpaceModule.LOGGER.error(
                        "Skipping system marker '{}': {}", id, error))
                .ifPresent(marker -> {
                    // invalid markers are dropped once, at load
                    Optional<String> problem = marker.invalidReason();
                    if (problem.isPresent()) {
                        SpaceModule.LOGGER.error(
                                "System marker '{}' dropped: {}", id, problem.get());
                    } else {
                        // Keyed by system, so a later file naming the same system replaces the
                        // earlier marker.
                        MARKERS.put(marker.system(), marker);
                    }
                }));

        SpaceModule.LOGGER.info("Loaded {} system markers.", MARKERS.size());
    }

    /** Every loaded marker, one per system it describes. */
    public static Collection<SystemMarker> all() {
        // This is the map's live values view, so callers see the next reload's clear and refill.
        return MARKERS.values();
    }

    /**
     * Reload hook that receives the files read from FOLDER and forwards them to apply.
     */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files,
                           ResourceManager manager, ProfilerFiller filler) {
        apply(files, manager, filler);
    }
}
