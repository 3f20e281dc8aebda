// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkAccess: a 16-wide column view of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess implements BlockGetter {
    protected final Level level;
    protected final ChunkPos chunkPos;
    private final LevelChunkSection[] sections;

    protected ChunkAccess(Level level, ChunkPos chunkPos) {
        this.level = level;
        this.chunkPos = chunkPos;
        this.sections = new LevelChunkSection[level.m_151559_()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection(this, level.m_151560_() + i);
        }
    }

    public LevelChunkSection[] m_7103_() {
        return sections;
    }

    public LevelChunkSection m_183278_(int index) {
        return sections[index];
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // This reads from the whole level rather than from this chunk's own sections as
        // Minecraft's chunks do, so a position outside the chunk still yields the level's block.
        return level.m_8055_(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return level.m_7702_(pos);
    }

    @Override
    public int m_141928_() {
        return level.m_141928_();
    }

    @Override
    public int m_141937_() {
        return level.m_141937_();
    }

    /** Stand-in helper for sections: whether any non-air block lies in section row {@code sectionY}. */
    boolean sectionHasBlocks(int sectionY) {
        return level.hasBlocksInSection(chunkPos.x, sectionY, chunkPos.z);
    }
}
