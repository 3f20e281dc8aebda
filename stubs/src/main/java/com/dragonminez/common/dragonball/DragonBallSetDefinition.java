// Stand-in for DragonMineZ 2.1.3 com.dragonminez.common.dragonball.DragonBallSetDefinition: a ball set (id, stars,
// valid dimensions, summon radius, the block registered for each star).
package com.dragonminez.common.dragonball;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.dragonminez.common.init.MainBlocks;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

public class DragonBallSetDefinition {
    private final String id;
    private final String dragonId;
    private final Set<ResourceLocation> validDimensions;
    private final Map<Integer, String> blockNamesByStar;
    private final int summonRadius;

    public DragonBallSetDefinition(String id, String dragonId, Set<ResourceLocation> validDimensions,
                                   Map<Integer, String> blockNamesByStar, int summonRadius) {
        this.id = id;
        this.dragonId = dragonId;
        this.validDimensions = Collections.unmodifiableSet(new LinkedHashSet<>(validDimensions));
        this.blockNamesByStar = Collections.unmodifiableMap(new LinkedHashMap<>(blockNamesByStar));
        this.summonRadius = summonRadius;
    }

    public String getId() { return id; }
    public String getDragonId() { return dragonId; }
    public Set<ResourceLocation> getValidDimensions() { return validDimensions; }
    public Set<Integer> getStars() { return blockNamesByStar.keySet(); }
    public int getSummonRadius() { return summonRadius; }

    /** Block path (in the dragonminez namespace) for a star, or null. */
    public String getBlockRegistryNameForStar(int star) { return blockNamesByStar.get(star); }

    public RegistryObject<Block> getRegisteredBlockObjectForStar(int star) {
        String name = blockNamesByStar.get(star);
        return name == null ? null : MainBlocks.getBlockObject(name);
    }

    public Block getBlockForStar(int star) {
        RegistryObject<Block> registered = getRegisteredBlockObjectForStar(star);
        return registered == null || !registered.isPresent() ? null : registered.get();
    }

    public Integer getStarForBlock(Block block) {
        if (block == null) return null;
        for (int star : getStars()) {
            if (getBlockForStar(star) == block) return star;
        }
        return null;
    }
}
