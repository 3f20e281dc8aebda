// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkGenerator: only the members DMZ Plus calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class ChunkGenerator {
    /** getBaseHeight; the stand-in generates nothing, so the base height is the bottom of the world. */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return level.m_141937_();
    }
}
