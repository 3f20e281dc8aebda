/*
 * Turns each planet renderer JSON in the resource folder into a SpaceDimensionEffects keyed by the
 * dimension the renderer names, and rebuilds that whole static map on every resource reload. The
 * reload hook hands the read files to apply, which first drops cached sky and ascent state, then
 * parses each file, filters out sky objects that cannot be drawn and stores the result; get and
 * has only read that map.
 */
package com.taltetia.dmzplus.space.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.client.dimension.PlanetRenderer;
import com.taltetia.dmzplus.space.client.dimension.SkyRenderable;
import com.taltetia.dmzplus.space.client.dimension.SpaceDimensionEffects;
import com.taltetia.dmzplus.space.client.dimension.SpaceSkyRenderer;
import com.taltetia.dmzplus.space.client.sky.AscentSkyOverlay;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;

/**
 * Loads {@link PlanetRenderer} JSONs from the {@code dmzplus_planet_renderers} folder and builds
 * the {@linkplain SpaceDimensionEffects render effect} for each dimension it names.
 */
public class PlanetRendererRegistry extends SimpleJsonResourceReloadListener {

    /**
     * Passed to the parent listener as the directory whose JSON files are read on each reload.
     */
    public static final String FOLDER = "dmzplus_planet_renderers";

    private static final Gson GSON = new Gson();

    /**
     * Shared static map filled only by apply; it is keyed by the dimension inside each file rather
     * than by the file id.
     */
    private static final Map<ResourceKey<Level>, SpaceDimensionEffects> EFFECTS = new HashMap<>();

    public PlanetRendererRegistry() {
        super(GSON, FOLDER);
    }

    protected void apply(Map<ResourceLocation, JsonElement> files,
                         ResourceManager resourceManager, ProfilerFiller profiler) {
        // drop state cached against the previous resources
        SpaceSkyRenderer.forgetResourceState();
        AscentSkyOverlay.forgetDestination();

        // Cleared before parsing, so a dimension whose file was removed or now fails to parse has
        // no effects after the reload.
        EFFECTS.clear();

        // resultOrPartial logs the error and still yields any partial result, so a partly invalid
        // file may be registered with what could be decoded; a file with no result at all is
        // skipped.
        files.forEach((id, json) -> PlanetRenderer.CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> SpaceModule.LOGGER.error(
                        "Skipping planet renderer '{}': {}", id, error))
                .ifPresent(renderer -> {
                    // sky objects that cannot be drawn are dropped once, at load
                    List<SkyRenderable> drawable = new java.util.ArrayList<>();
                    for (SkyRenderable renderable : renderer.skyRenderables()) {
                        var problem = renderable.invalidReason();
                        if (problem.isPresent()) {
                            SpaceModule.LOGGER.error(
                                    "Planet renderer '{}' dropped sky object '{}': {}",
                                    id, renderable.texture(), problem.get());
                        } else {
                            drawable.add(renderable);
                        }
                    }

                    // Rebuilt with only the drawable objects so later rendering never meets an
                    // invalid one; if every object is invalid the list is empty but the dimension
                    // is still registered.
                    PlanetRenderer sanitised = renderer.withSkyRenderables(drawable);
                    // When two files name the same dimension, the one processed later replaces the
                    // earlier entry.
                    EFFECTS.put(sanitised.dimension(), new SpaceDimensionEffects(sanitised));
                }));

        // Counts distinct dimensions, which can be fewer than the files read.
        SpaceModule.LOGGER.info("Loaded {} planet renderers.", EFFECTS.size());
    }

    /** The effects for {@code dimension}, or {@code null} when none are loaded for it. */
    public static SpaceDimensionEffects get(ResourceKey<Level> dimension) {
        return EFFECTS.get(dimension);
    }

    /** Whether a planet renderer is loaded for {@code dimension}. */
    public static boolean has(ResourceKey<Level> dimension) {
        return EFFECTS.containsKey(dimension);
    }

    /**
     * Reload hook that receives the files the parent listener read from FOLDER; all the work
     * happens in apply.
     */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files,
                           ResourceManager manager, ProfilerFiller filler) {
        apply(files, manager, filler);
    }
}
