// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.LevelChunkSection: only the members DMZ Plus calls.
package net.minecraft.world.level.chunk;

public class LevelChunkSection {
    private final ChunkAccess chunk;
    private final int sectionY;

    LevelChunkSection(ChunkAccess chunk, int sectionY) {
        this.chunk = chunk;
        this.sectionY = sectionY;
    }

    public boolean m_188008_() {
        return !chunk.sectionHasBlocks(sectionY);
    }
}
