// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.LevelChunk: only the members DMZ Plus calls.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(Level level, ChunkPos pos) {
        super(level, pos);
    }

    public Map<BlockPos, BlockEntity> m_62954_() {
        return level.blockEntitiesIn(chunkPos.x, chunkPos.z);
    }
}
