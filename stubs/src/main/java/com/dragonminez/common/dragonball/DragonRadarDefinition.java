// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.dragonball.DragonRadarDefinition: which set a radar tracks where.
package com.dragonminez.common.dragonball;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class DragonRadarDefinition {
    private final String id;
    private final String ballSetId;
    private final Set<ResourceLocation> dimensions;

    public DragonRadarDefinition(String id, String ballSetId, Set<ResourceLocation> dimensions) {
        this.id = id;
        this.ballSetId = ballSetId;
        this.dimensions = Set.copyOf(dimensions);
    }

    public String getId() { return id; }
    public String getBallSetId() { return ballSetId; }
    public Set<ResourceLocation> getDimensions() { return dimensions; }

    /** True when the radar works in the dimension (an empty set means everywhere). */
    public boolean supportsDimension(ResourceKey<Level> dimension) {
        return dimension != null && (dimensions.isEmpty() || dimensions.contains(dimension.m_135782_()));
    }
}
