/*
 * Tells whether a dimension belongs to the deep space reached by the OTHERWORLD dimension's
 * ascent, using the ascent data held in LayerIndex.
 */
package com.taltetia.dmzplus.space.planet;

import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class AfterlifeSpace {
    private AfterlifeSpace() {}

    public static final ResourceKey<Level> OTHERWORLD =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dragonminez", "otherworld"));

    public static Optional<ResourceKey<Level>> space() {
        return LayerIndex.deepSpaceFor(OTHERWORLD);
    }

    public static boolean contains(ResourceKey<Level> dimension) {
        Optional<ResourceKey<Level>> space = space();
        // With no ascent registered for OTHERWORLD, nothing qualifies, and OTHERWORLD itself is
        // always excluded.
        if (space.isEmpty() || dimension.equals(OTHERWORLD)) return false;
        if (dimension.equals(space.get())) return true;
        // Any other dimension counts when its own ascent leads to that same deep space.
        return LayerIndex.deepSpaceFor(dimension).filter(space.get()::equals).isPresent();
    }
}
