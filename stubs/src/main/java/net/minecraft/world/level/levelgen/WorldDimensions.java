// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.WorldDimensions: only the members DMZ Plus names.
package net.minecraft.world.level.levelgen;

import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.dimension.LevelStem;

public record WorldDimensions(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    public record Complete(Map<ResourceKey<LevelStem>, LevelStem> dimensions) {
    }
}
