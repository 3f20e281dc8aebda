// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkSource: every chunk of a stand-in level exists.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;

public class ChunkSource {
    private final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    public LevelChunk m_7131_(int chunkX, int chunkZ) {
        return level.m_6325_(chunkX, chunkZ);
    }

    public boolean m_5563_(int chunkX, int chunkZ) {
        return true;
    }
}
