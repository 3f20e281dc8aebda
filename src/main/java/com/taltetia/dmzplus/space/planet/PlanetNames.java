package com.taltetia.dmzplus.space.planet;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * A display name for a dimension: a translatable component keyed
 * {@code planet.<namespace>.<path>}, with a readable form of the path as its
 * fallback.
 */
public final class PlanetNames {

    private PlanetNames() {}

    /** Translation key: {@code planet.<namespace>.<path>}. */
    public static Component of(ResourceKey<Level> dimension) {
        return of(dimension.m_135782_());
    }

    /**
     * The fallback is the path with separators spaced and words capitalised, rather
     * than the raw key: the console should not show a player {@code solar_sphere}.
     */
    public static Component of(ResourceLocation id) {
        // The key keeps the path as it is, slashes included, e.g. planet.ns.a/b.
        String key = "planet." + id.m_135827_() + "." + id.m_135815_();
        return Component.m_264568_(key, prettify(id.m_135815_()));
    }

    /**
     * Example: "solar_sphere" becomes "Solar Sphere" and "DEEP/core" becomes "Deep Core". Runs of
     * separators leave several spaces inside ("a__b" gives "A  B"), because trim only clears the
     * ends.
     */
    private static String prettify(String path) {
        StringBuilder out = new StringBuilder(path.length());
        boolean capitalise = true;
        for (char c : path.toCharArray()) {
            if (c == '_' || c == '/' || c == '.') {
                out.append(' ');
                capitalise = true;
            } else if (capitalise) {
                out.append(Character.toUpperCase(c));
                capitalise = false;
            } else {
                out.append(Character.toLowerCase(c));
            }
        }
        // A path of nothing but separators keeps its raw form.
        return out.toString().trim().isEmpty() ? path : out.toString().trim();
    }

    /** "minecraft:overworld"; for logs, where a translation key is useless. */
    public static String debugName(ResourceKey<Level> dimension) {
        // Lower-cased with Locale.ROOT, so the log text does not depend on the server's locale.
        return dimension.m_135782_().toString().toLowerCase(Locale.ROOT);
    }
}
