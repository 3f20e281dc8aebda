/*
 * Holds, on the client, the ids of the dragon ball sets that are currently dormant, and chooses a
 * stone texture for dormant balls. set replaces the whole set with an immutable copy in one
 * volatile write, so readers see either the old set or the new one. stoneTexture caches, per set
 * and star, whether the texture resource exists.
 */
package com.taltetia.dmzplus.feature.dballs;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public final class DballClientState {

    private DballClientState() {}

    private static volatile Set<String> dormantSetIds = Set.of();

    private static final Map<String, ResourceLocation> TEXTURE_CACHE = new ConcurrentHashMap<>();
    private static final ResourceLocation MISSING =
            ResourceLocation.fromNamespaceAndPath("dmzplus", "missing"); // sentinel, never sampled

    public static void set(Set<String> setIds) {
        dormantSetIds = Set.copyOf(setIds);
    }

    public static void clear() {
        dormantSetIds = Set.of();
    }

    public static boolean isDormant(String setId) {
        return setId != null && dormantSetIds.contains(setId);
    }

    public static void invalidateTextureCache() {
        TEXTURE_CACHE.clear();
    }

    public static ResourceLocation stoneTexture(String setId, boolean namekian, int star) {
        if (!isDormant(setId)) return null;
        // MISSING records a failed resource lookup so that it is not repeated; computeIfAbsent
        // stores no null values, and MISSING is turned back into null on return.
        ResourceLocation resolved = TEXTURE_CACHE.computeIfAbsent(setId + ":" + star, key -> {
            String prefix = namekian ? "stone_dballnamekblock" : "stone_dballblock";
            ResourceLocation loc =
                    ResourceLocation.fromNamespaceAndPath("dmzplus", "textures/block/custom/" + prefix + star + ".png");
            return Minecraft.m_91087_().m_91098_().m_213713_(loc).isPresent() ? loc : MISSING;
        });
        return resolved == MISSING ? null : resolved;
    }
}
