/*
 * Builds JSON space pod menu entries from planet bodies. derive keeps only surface bodies whose
 * dimension is not already declared. entry gives each one an ID with ID_PREFIX, a translation key
 * for the name, and an unlock rule tied to visiting that dimension. It adds either the body's icon
 * texture or the fallback icon index.
 */
package com.taltetia.dmzplus.space.podmenu;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public final class PlanetDestinations {

    /**
     * PodDestinationBridge uses this prefix to find entries made here and replace them on the next
     * refresh.
     */
    public static final String ID_PREFIX = "dmzplus_planet:";

    public static final int FALLBACK_ICON_INDEX = 1;

    private PlanetDestinations() {}

    public record Body(String dimensionId, boolean surface, Optional<String> icon) {}

    public static List<JsonObject> derive(Collection<Body> bodies, Set<String> alreadyDeclared) {
        List<JsonObject> derived = new ArrayList<>();
        for (Body body : bodies) {
            if (!body.surface()) continue;
            // Matching is on the exact dimension string, so callers must pass declared IDs in the
            // same form as the bodies' IDs.
            if (alreadyDeclared.contains(body.dimensionId())) continue;
            derived.add(entry(body));
        }
        // Returns an unmodifiable copy; empty input gives an empty list.
        return List.copyOf(derived);
    }

    private static JsonObject entry(Body body) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", ID_PREFIX + body.dimensionId());
        entry.addProperty("dimension", body.dimensionId());
        entry.addProperty("name", nameKey(body.dimensionId()));
        entry.addProperty("translate", true);

        // Locked entries stay listed, and the visited_dimension rule unlocks them.
        entry.addProperty("show_when_locked", true);
        JsonObject rules = new JsonObject();
        rules.addProperty("visited_dimension", body.dimensionId());
        entry.add("unlock_rules", rules);

        body.icon().ifPresentOrElse(
                texture -> entry.addProperty("icon_texture", texture),
                () -> entry.addProperty("icon_index", FALLBACK_ICON_INDEX));
        return entry;
    }

    private static String nameKey(String dimensionId) {
        int colon = dimensionId.indexOf(':');
        // An ID with no colon falls in the minecraft namespace: "a:b" gives planet.a.b, and "moon"
        // gives planet.minecraft.moon.
        String namespace = colon < 0 ? "minecraft" : dimensionId.substring(0, colon);
        String path = colon < 0 ? dimensionId : dimensionId.substring(colon + 1);
        return "planet." + namespace + "." + path;
    }
}
