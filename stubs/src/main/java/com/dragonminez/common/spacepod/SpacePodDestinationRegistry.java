// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.spacepod.SpacePodDestinationRegistry: the pod destinations
// loaded from data/<ns>/dragonminez/spacepod_destinations (mixin targets apply and serverDestinations).
package com.dragonminez.common.spacepod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class SpacePodDestinationRegistry extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().create();
    public static final String FOLDER = "dragonminez/spacepod_destinations";

    private static List<SpacePodDestinationDefinition> serverDestinations = List.of();

    public SpacePodDestinationRegistry() {
        super(GSON, FOLDER);
    }

    public static List<SpacePodDestinationDefinition> getServerDestinations() {
        return serverDestinations;
    }

    public static void setServerDestinations(List<SpacePodDestinationDefinition> destinations) {
        serverDestinations = List.copyOf(destinations);
    }

    public static SpacePodDestinationDefinition getDestination(String id) {
        for (SpacePodDestinationDefinition destination : serverDestinations) {
            if (destination.id().equals(id)) return destination;
        }
        return null;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
                           ProfilerFiller profiler) {
        apply(files, resourceManager, profiler);
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager,
                         ProfilerFiller profiler) {
        List<SpacePodDestinationDefinition> loaded = new ArrayList<>();
        for (JsonElement element : files.values()) {
            if (!element.isJsonObject()) continue;
            try {
                loaded.add(SpacePodDestinationDefinition.fromJson(element.getAsJsonObject()));
            } catch (RuntimeException ignored) {
                // a malformed entry is skipped
            }
        }
        serverDestinations = List.copyOf(loaded);
    }
}
