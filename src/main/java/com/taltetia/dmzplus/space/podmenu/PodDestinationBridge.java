/*
 * Publishes planets from PlanetRegistry into the server's space pod destination list. refresh
 * reads the current list and collects the normalized dimensions of entries not made here. It turns
 * planets into Bodies, has PlanetDestinations build JSON for those not yet declared, and parses
 * each one with SpacePodDestinationDefinition.fromJson. Finally it writes back, through the
 * registry accessor, the old entries minus its own followed by the new ones. Because its own
 * earlier entries are dropped first, repeated refreshes replace them rather than stack them.
 */
package com.taltetia.dmzplus.space.podmenu;

import com.dragonminez.common.spacepod.SpacePodDestinationDefinition;
import com.dragonminez.common.spacepod.SpacePodDestinationRegistry;
import com.google.gson.JsonObject;
import com.taltetia.dmzplus.mixin.SpacePodDestinationRegistryAccessor;
import com.taltetia.dmzplus.space.SpaceModule;
import com.taltetia.dmzplus.space.config.SpaceConfig;
import com.taltetia.dmzplus.space.planet.PlanetRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;

public final class PodDestinationBridge {

    private PodDestinationBridge() {}

    public static List<SpacePodDestinationDefinition> merge(List<SpacePodDestinationDefinition> current,
                                                            List<SpacePodDestinationDefinition> derived) {
        List<SpacePodDestinationDefinition> merged = new ArrayList<>(current.size() + derived.size());
        for (SpacePodDestinationDefinition destination : current) {
            // Entries published by an earlier refresh are dropped so that this refresh does not
            // duplicate them.
            if (isOurs(destination)) continue;
            merged.add(destination);
        }
        // Derived entries go after every other entry and keep their derivation order.
        merged.addAll(derived);
        return List.copyOf(merged);
    }

    public static boolean isOurs(SpacePodDestinationDefinition destination) {
        return destination.id().startsWith(PlanetDestinations.ID_PREFIX);
    }

    public static void refresh() {
        try {
            // Until the config has loaded and the space feature is enabled, the registry is left
            // untouched.
            if (!SpaceConfig.SPEC.isLoaded() || !SpaceConfig.enabled()) return;

            List<SpacePodDestinationDefinition> current = SpacePodDestinationRegistry.getServerDestinations();

            Set<String> declared = current.stream()
                    .filter(destination -> !isOurs(destination))
                    .map(destination -> normalize(destination.dimension()))
                    .collect(Collectors.toSet());

            List<PlanetDestinations.Body> bodies = PlanetRegistry.planets().values().stream()
                    .map(planet -> new PlanetDestinations.Body(
                            planet.dimension().m_135782_().toString(),
                            !planet.isSpace(),
                            planet.icon().map(ResourceLocation::toString)))
                    .toList();

            List<SpacePodDestinationDefinition> derived = new ArrayList<>();
            for (JsonObject json : PlanetDestinations.derive(bodies, declared)) {
                try {
                    derived.add(SpacePodDestinationDefinition.fromJson(json));
                } catch (RuntimeException rejected) {
                    SpaceModule.LOGGER.error("Space pod menu rejected '{}': {}", json, rejected.toString());
                }
            }

            SpacePodDestinationRegistryAccessor.dmzplus$setServerDestinations(merge(current, derived));
            SpaceModule.LOGGER.info("Published {} planet(s) to the space pod menu.", derived.size());
        } catch (RuntimeException failed) {
            // A failure before the registry write leaves the existing destinations in place.
            SpaceModule.LOGGER.error("Could not publish planets to the space pod menu", failed);
        }
    }

    private static String normalize(String dimensionId) {
        ResourceLocation parsed = ResourceLocation.m_135820_(dimensionId);
        // If m_135820_ returns null the raw string is kept; otherwise its toString form is
        // compared, the same form the planet IDs take.
        return parsed != null ? parsed.toString() : dimensionId;
    }
}
