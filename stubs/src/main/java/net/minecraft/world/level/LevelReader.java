// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelReader: only the members DMZ Plus calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean load);

    default ChunkAccess m_46819_(int chunkX, int chunkZ, ChunkStatus status) {
        return m_6522_(chunkX, chunkZ, status, true);
    }

    default ChunkAccess m_6325_(int chunkX, int chunkZ) {
        return m_6522_(chunkX, chunkZ, ChunkStatus.f_62326_, true);
    }

    int m_6924_(Heightmap.Types type, int x, int z);

    boolean m_5776_();

    RegistryAccess m_9598_();

    Holder<Biome> m_204166_(BlockPos pos);

    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** noCollision: true when no block inside the box has a collision shape. */
    default boolean m_45772_(AABB box) {
        // Minecraft tests each block's collision shape against the box itself, but this stub
        // counts a cell as blocking whenever the box touches it and its shape is non-empty.
        int x0 = (int) Math.floor(box.minX);
        int y0 = (int) Math.floor(box.minY);
        int z0 = (int) Math.floor(box.minZ);
        int x1 = (int) Math.ceil(box.maxX) - 1;
        int y1 = (int) Math.ceil(box.maxY) - 1;
        int z1 = (int) Math.ceil(box.maxZ) - 1;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    pos.m_122178_(x, y, z);
                    if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
